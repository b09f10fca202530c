package home;

/**
 * Generated view-model map key: ContentViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class ContentViewModelBindsKey {
  /**
   * Keys are matched as text against getName(), so this must equal ContentViewModel's class name
   * exactly.
   */
  public static final String KEY = "ui.home.ContentViewModel";

  private ContentViewModelBindsKey() {
  }
}
