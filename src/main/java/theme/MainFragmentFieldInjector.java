package theme;

import ads.AdManager;

import ui.theme.ThemeCollectionFragment;

/**
 * Generated member injector of ThemeCollectionFragment (DI name theme.MainFragment): sets its own injected field; the base
 * fragment's fields are set by base.BaseFragmentFieldInjector.
 */
public final class MainFragmentFieldInjector {
  public static void injectMainExecutor(ThemeCollectionFragment instance, AdManager adManager) {
    // Written from package theme, so adManager must stay public in ThemeCollectionFragment.
    instance.adManager = adManager;
  }

  private MainFragmentFieldInjector() {
  }
}
