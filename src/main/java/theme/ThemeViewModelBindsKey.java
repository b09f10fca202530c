package theme;

/**
 * Generated view-model map key: ThemeViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class ThemeViewModelBindsKey {
  /**
   * Must equal ThemeViewModel's getName(), so moving or renaming that class means updating this.
   */
  public static final String KEY = "ui.theme.ThemeViewModel";

  private ThemeViewModelBindsKey() {
  }
}
