package com.raltavo.entertainment.freeringtone.ui.personalization;

/** Member injection of the personalization screen; the fragment component implements it. */
public interface PersonalizationFragmentInjector {
  /**
   * One call sets the fragment's own fields and those inherited from BaseFragment.
   */
  void injectPersonalizationFragment(PersonalizationFragment personalizationFragment);
}
