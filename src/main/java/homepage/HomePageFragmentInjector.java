package homepage;

import ui.home2.HomePageDataFragment;

/**
 * The fragment component's inject method for HomePageDataFragment (the DI's homepage.HomePageFragment).
 */
public interface HomePageFragmentInjector {
    /**
     * The fragment component implements this; calling it fills HomePageDataFragment's injected
     * fields.
     */
    void injectHomePageFragment(HomePageDataFragment instance);
}
