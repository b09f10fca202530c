package guide;

/**
 * Generated key-set value for GuideViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class GuideViewModelKeyFactory {
  /**
   * Always true, because only the key's presence in the set counts.
   */
  public static boolean provide() {
    return true;
  }

  private GuideViewModelKeyFactory() {
  }
}
