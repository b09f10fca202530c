package search;

/**
 * Generated view-model map key: SearchResultViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class SearchResultViewModelBindsKey {
  /**
   * Must equal the view model's getName() exactly, because the lookup uses it.
   */
  public static final String KEY = "app.hilt.fragment.SearchResultViewModel";

  private SearchResultViewModelBindsKey() {
  }
}
