package theme;

/**
 * Generated key-set value for ThemeViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class ThemeViewModelKeyFactory {
  public static boolean provide() {
    // The key set records presence only, so this value is constant.
    return true;
  }

  private ThemeViewModelKeyFactory() {
  }
}
