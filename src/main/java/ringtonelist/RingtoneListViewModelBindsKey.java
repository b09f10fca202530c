package ringtonelist;

/**
 * Generated view-model map key: RingtoneListViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class RingtoneListViewModelBindsKey {
  /**
   * Must equal the bound class's getName(), which here is CollectionViewModel's.
   */
  public static final String KEY = "ui.collection.CollectionViewModel";

  private RingtoneListViewModelBindsKey() {
  }
}
