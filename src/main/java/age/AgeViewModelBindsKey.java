package age;

/**
 * Generated view-model map key: AgeViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class AgeViewModelBindsKey {
  /**
   * Must equal AgeViewModel's fully qualified name; if the class is renamed, the lookup fails.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.splash.age.AgeViewModel";

  private AgeViewModelBindsKey() {
  }
}
