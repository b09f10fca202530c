package home;

/**
 * Generated view-model key-set key: marks ContentViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class ContentViewModelKeySetKey {
  /**
   * This is the same text as the binds key, so both maps name one class.
   */
  public static final String KEY = "ui.home.ContentViewModel";

  private ContentViewModelKeySetKey() {
  }
}
