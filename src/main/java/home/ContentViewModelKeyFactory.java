package home;

/**
 * Generated key-set value for ContentViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class ContentViewModelKeyFactory {
  /**
   * Always true, because only the key's presence in the set counts.
   */
  public static boolean provide() {
    return true;
  }

  private ContentViewModelKeyFactory() {
  }
}
