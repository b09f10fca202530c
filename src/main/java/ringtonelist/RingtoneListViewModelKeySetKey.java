package ringtonelist;

/**
 * Generated view-model key-set key: marks RingtoneListViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class RingtoneListViewModelKeySetKey {
  /**
   * Same string as the map key; both must equal getName().
   */
  public static final String KEY = "ui.collection.CollectionViewModel";

  private RingtoneListViewModelKeySetKey() {
  }
}
