package hilt.fragment;

/**
 * The fragment component's inject method for PolicyFragment (the DI's download.DownloadFragment).
 */
public interface PolicyFragmentInjector {
    /**
     * The fragment component implements this; Hilt_PolicyFragment calls it once, on attach.
     */
    void injectPolicyFragment(PolicyFragment instance);
}
