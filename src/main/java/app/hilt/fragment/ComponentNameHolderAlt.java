/*
 * Exposes a public, mutable static string holding a fixed class-name value.
 */
package app.hilt.fragment;

public final class ComponentNameHolderAlt {
    public static String componentClassNameAlt = "Cb.u0";
}
