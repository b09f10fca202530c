package welcome.ui;

/**
 * Generated injector interface of WelcomeFragment; the fragment component implements it and
 * BaseFragment (WelcomeFragment's Hilt base) calls it once on attach.
 */
public interface WelcomeFragmentInjector {
  /**
   * BaseFragment casts its component to this interface. A component without it fails that cast on
   * attach.
   */
  void injectWelcomeFragment(WelcomeFragment welcomeFragment);
}
