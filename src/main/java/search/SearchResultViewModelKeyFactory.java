package search;

/**
 * Generated key-set value for SearchResultViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class SearchResultViewModelKeyFactory {
  /**
   * The key set records only presence, so this is always true.
   */
  public static boolean provide() {
    return true;
  }

  private SearchResultViewModelKeyFactory() {
  }
}
