package app.age;

/**
 * Generated injector interface of AgeDialog; the fragment component implements it and
 * BaseBindingFragment (AgeDialog's Hilt base) calls it once on attach.
 */
public interface AgeFragmentInjector {
  /**
   * Fills AgeDialog's injected members; inject() calls it at most once.
   */
  void injectAgeFragment(AgeDialog ageDialog);
}
