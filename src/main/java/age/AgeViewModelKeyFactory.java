package age;

/**
 * Generated key-set value for AgeViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class AgeViewModelKeyFactory {
  public static boolean provide() {
    return true;
  }

  /**
   * Private constructor: the class only holds the static provide().
   */
  private AgeViewModelKeyFactory() {
  }
}
