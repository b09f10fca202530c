package mylist;

/**
 * Generated key-set value for MyListViewModel: the key-set map only records presence, so the value is
 * always true.
 */
public final class MyListViewModelKeyFactory {
  public static boolean provide() {
    return true;
  }

  private MyListViewModelKeyFactory() {
  }
}
