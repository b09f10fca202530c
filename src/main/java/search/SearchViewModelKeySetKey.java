package search;

/**
 * Generated view-model key-set key: marks SearchViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class SearchViewModelKeySetKey {
  /**
   * Same string as the map key; both must equal getName().
   */
  public static final String KEY = "app.hilt.fragment.SearchViewModel";

  private SearchViewModelKeySetKey() {
  }
}
