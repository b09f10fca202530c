package ringtonelist;

import ui.collection.CollectionDetailFragment;

/**
 * The fragment component's inject method for CollectionDetailFragment (the DI's ringtonelist.ListFragment).
 */
public interface ListFragmentInjector {
    /**
     * Takes CollectionDetailFragment; the DI knows it by the name ListFragment.
     */
    void injectListFragment(CollectionDetailFragment instance);
}
