/*
 * Static isEnabled check that returns true on every call and keeps no state.
 */
package app.hilt.fragment;

public final class TrueProvider {
    public static boolean isEnabled() {
        return true;
    }
}
