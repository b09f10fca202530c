package guide;

/**
 * Generated view-model key-set key: marks GuideViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class GuideViewModelKeySetKey {
  /**
   * This is the same text as the binds key, so both maps name one class.
   */
  public static final String KEY = "app.infoaccount.InfoAccountViewModel";

  private GuideViewModelKeySetKey() {
  }
}
