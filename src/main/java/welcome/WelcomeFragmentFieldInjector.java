package welcome;

import ads.AdManager;
import welcome.ui.WelcomeFragment;

/** Generated field setter of WelcomeFragment's @Inject field. */
public final class WelcomeFragmentFieldInjector {
  public static void injectMainExecutor(WelcomeFragment instance, AdManager value) {
    // The injector is in another package, so this field must stay public for the assignment to
    // compile.
    instance.adManager = value;
  }

  private WelcomeFragmentFieldInjector() {
  }
}
