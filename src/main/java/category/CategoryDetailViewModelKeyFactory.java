package category;

/**
 * Generated key-set value for CategoryDetailViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class CategoryDetailViewModelKeyFactory {
  public static boolean provide() {
    return true;
  }

  /**
   * Private constructor: the class holds only the static provide().
   */
  private CategoryDetailViewModelKeyFactory() {
  }
}
