package download;

/**
 * Generated view-model key-set key: marks DownloadViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class DownloadViewModelKeySetKey {
  /**
   * A compile-time constant: Java inlines it into callers, so changing it needs them rebuilt.
   */
  public static final String KEY = "hilt.fragment.MoodBackgroundHelper";

  private DownloadViewModelKeySetKey() {
  }
}
