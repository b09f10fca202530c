package homepage;

import ui.home2.HomeMoodDataFragment;

/**
 * The fragment component's inject method for HomeMoodDataFragment (the DI's homepage.HomeListFragment).
 */
public interface HomeListFragmentInjector {
    /**
     * The fragment component implements this; calling it fills HomeMoodDataFragment's injected
     * fields.
     */
    void injectHomeListFragment(HomeMoodDataFragment instance);
}
