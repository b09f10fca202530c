package ringtonelist;

/**
 * Generated key-set value for RingtoneListViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class RingtoneListViewModelKeyFactory {
  /**
   * The key set records only presence, so this is always true.
   */
  public static boolean provide() {
    return true;
  }

  private RingtoneListViewModelKeyFactory() {
  }
}
