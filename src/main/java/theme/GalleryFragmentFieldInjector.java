package theme;

import ads.AdManager;

import ui.theme.ThemeCollectionDetailFragment;

/**
 * Generated member injector of ThemeCollectionDetailFragment (DI name theme.GalleryFragment): sets its own injected field; the base
 * fragment's fields are set by base.BaseFragmentFieldInjector.
 */
public final class GalleryFragmentFieldInjector {
  /**
   * Named injectMainExecutor, but all it does is set adManager.
   */
  public static void injectMainExecutor(ThemeCollectionDetailFragment instance, AdManager adManager) {
    // Written from package theme, so adManager must stay public in ThemeCollectionDetailFragment.
    instance.adManager = adManager;
  }

  private GalleryFragmentFieldInjector() {
  }
}
