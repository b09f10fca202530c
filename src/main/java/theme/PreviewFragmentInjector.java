package theme;

import ui.theme.PreviewThemeFragment;

/**
 * Entry point of the fragment component for PreviewThemeFragment (DI name theme.PreviewFragment); Hilt_PreviewThemeFragment casts its component to it.
 */
public interface PreviewFragmentInjector {
  /**
   * Renaming this also means changing the cast call in Hilt_PreviewThemeFragment.
   */
  void injectPreviewFragment(PreviewThemeFragment instance);
}
