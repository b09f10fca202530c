package sheet;

import app.language.ChooseLanguageFragment;

/**
 * Generated injector interface of ChooseLanguageFragment (the component names it SheetFragment);
 * the fragment component implements it and app.language.BaseFragment calls it once on attach.
 */
public interface SheetFragmentInjector {
  /**
   * Takes ChooseLanguageFragment, which the component knows as SheetFragment.
   */
  void injectSheetFragment(ChooseLanguageFragment chooseLanguageFragment);
}
