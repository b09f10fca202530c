package search;

/**
 * Generated view-model key-set key: marks SearchResultViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class SearchResultViewModelKeySetKey {
  /**
   * Same string as the map key; both must equal getName().
   */
  public static final String KEY = "app.hilt.fragment.SearchResultViewModel";

  private SearchResultViewModelKeySetKey() {
  }
}
