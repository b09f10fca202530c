/*
 * Static isEnabled check that returns true on every call, like TrueProvider.
 */
package app.hilt.fragment;

public final class TrueProviderV2 {
    public static boolean isEnabled() {
        return true;
    }
}
