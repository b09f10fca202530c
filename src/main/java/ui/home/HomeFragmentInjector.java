package ui.home;

/**
 * The fragment component's inject method for HomeFragment.
 */
public interface HomeFragmentInjector {
    /**
     * Called at most once per fragment, guarded by Hilt_HomeFragment's injected flag.
     */
    void injectHomeFragment(HomeFragment instance);
}
