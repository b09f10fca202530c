package app.mylist;

/**
 * The fragment component's inject method for MyListFragment.
 */
public interface MyListFragmentInjector {
    /**
     * Called once per fragment instance from Hilt_MyListFragment.inject(), on attach.
     */
    void injectMyListFragment(MyListFragment instance);
}
