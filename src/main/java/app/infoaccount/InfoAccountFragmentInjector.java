package app.infoaccount;

/** Member injection of the account-info screen; the fragment component implements it. */
public interface InfoAccountFragmentInjector {
  void injectInfoAccountFragment(InfoAccountFragment infoAccountFragment);
}
