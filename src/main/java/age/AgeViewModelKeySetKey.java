package age;

/**
 * Generated view-model key-set key: marks AgeViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class AgeViewModelKeySetKey {
  /**
   * Must stay equal to AgeViewModelBindsKey.KEY; both name the same class.
   */
  public static final String KEY = "com.raltavo.entertainment.freeringtone.ui.splash.age.AgeViewModel";

  private AgeViewModelKeySetKey() {
  }
}
