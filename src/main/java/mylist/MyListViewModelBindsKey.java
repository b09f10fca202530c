package mylist;

/**
 * Generated view-model map key: MyListViewModel's provider is bound in the component's view-model map
 * under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class MyListViewModelBindsKey {
  /**
   * Must equal MyListViewModel's class name, so moving or renaming the class breaks the lookup.
   */
  public static final String KEY = "app.mylist.MyListViewModel";

  private MyListViewModelBindsKey() {
  }
}
