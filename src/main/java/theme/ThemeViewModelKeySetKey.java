package theme;

/**
 * Generated view-model key-set key: marks ThemeViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class ThemeViewModelKeySetKey {
  /**
   * Must stay equal to ThemeViewModelBindsKey.KEY and to ThemeViewModel's getName().
   */
  public static final String KEY = "ui.theme.ThemeViewModel";

  private ThemeViewModelKeySetKey() {
  }
}
