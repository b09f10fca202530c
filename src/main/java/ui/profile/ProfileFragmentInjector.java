package ui.profile;

/** Member injection of the profile screen; the fragment component implements it. */
public interface ProfileFragmentInjector {
  /**
   * Called at most once per fragment, guarded by Hilt_ProfileFragment's injected flag.
   */
  void injectProfileFragment(ProfileFragment profileFragment);
}
