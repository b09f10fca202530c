package home;

import ui.home.HomeMoodFragment;

/**
 * The fragment component's inject method for HomeMoodFragment (the DI's home.LibraryFragment).
 */
public interface LibraryFragmentInjector {
    /**
     * The fragment component implements this; calling it fills HomeMoodFragment's injected fields.
     */
    void injectLibraryFragment(HomeMoodFragment instance);
}
