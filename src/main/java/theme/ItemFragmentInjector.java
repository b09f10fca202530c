package theme;

import ui.theme.DetailThemeFragment;

/**
 * Entry point of the fragment component for DetailThemeFragment (DI name theme.ItemFragment); Hilt_DetailThemeFragment casts its component to it.
 */
public interface ItemFragmentInjector {
  /**
   * Renaming this also means changing the cast call in Hilt_DetailThemeFragment.
   */
  void injectItemFragment(DetailThemeFragment instance);
}
