package theme;

import ui.theme.ThemeCollectionDetailFragment;

/**
 * Entry point of the fragment component for ThemeCollectionDetailFragment (DI name theme.GalleryFragment); Hilt_ThemeCollectionDetailFragment casts its component to it.
 */
public interface GalleryFragmentInjector {
  /**
   * Renaming this also means changing the cast call in Hilt_ThemeCollectionDetailFragment.
   */
  void injectGalleryFragment(ThemeCollectionDetailFragment instance);
}
