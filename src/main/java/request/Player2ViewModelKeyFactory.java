package request;

/**
 * Generated key-set value for Player2ViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class Player2ViewModelKeyFactory {
  /**
   * The key set records only presence, so this is always true.
   */
  public static boolean provide() {
    return true;
  }

  private Player2ViewModelKeyFactory() {
  }
}
