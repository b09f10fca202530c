package app.request;

/** Member injection of the requested-ringtones screen; the fragment component implements it. */
public interface RequestFragmentInjector {
  /**
   * Called once per fragment instance from Hilt_RequestFragment.inject(), when it is first
   * attached.
   */
  void injectRequestFragment(RequestFragment requestFragment);
}
