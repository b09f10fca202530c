package mylist;

import ads.AdManager;
import app.mylist.MyListFragment;

/**
 * Sets MyListFragment's own injected field.
 */
public final class MyListFragmentFieldInjector {
    private MyListFragmentFieldInjector() {
    }

    /**
     * This writes the field directly from another package, so adManager must stay public.
     */
    public static void injectMainExecutor(MyListFragment instance, AdManager value) {
        instance.adManager = value;
    }
}
