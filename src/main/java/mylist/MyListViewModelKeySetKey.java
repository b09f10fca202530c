package mylist;

/**
 * Generated view-model key-set key: marks MyListViewModel as a Hilt view model in the activity's
 * key set, under its class name (dagger.internal.LazyClassKeyMap looks classes up by getName()).
 */
public final class MyListViewModelKeySetKey {
  /**
   * Must stay equal to MyListViewModelBindsKey.KEY and to the class name.
   */
  public static final String KEY = "app.mylist.MyListViewModel";

  private MyListViewModelKeySetKey() {
  }
}
