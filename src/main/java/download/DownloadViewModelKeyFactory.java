package download;

/**
 * Generated key-set value for DownloadViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class DownloadViewModelKeyFactory {
  /**
   * Only presence in the key set matters, so the value is never false.
   */
  public static boolean provide() {
    return true;
  }

  private DownloadViewModelKeyFactory() {
  }
}
