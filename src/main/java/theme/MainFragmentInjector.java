package theme;

import ui.theme.ThemeCollectionFragment;

/**
 * Entry point of the fragment component for ThemeCollectionFragment (DI name theme.MainFragment); Hilt_ThemeCollectionFragment casts its component to it.
 */
public interface MainFragmentInjector {
  /**
   * Renaming this also means changing the cast call in Hilt_ThemeCollectionFragment.
   */
  void injectMainFragment(ThemeCollectionFragment instance);
}
