package download;

/**
 * Generated view-model map key: DownloadViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class DownloadViewModelBindsKey {
  /**
   * A compile-time constant: Java inlines it into callers, so changing it needs them rebuilt.
   */
  public static final String KEY = "hilt.fragment.MoodBackgroundHelper";

  /**
   * No instances; only the key is used.
   */
  private DownloadViewModelBindsKey() {
  }
}
