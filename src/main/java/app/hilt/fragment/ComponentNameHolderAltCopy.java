/*
 * Public, mutable static string holding the same value as ComponentNameHolderAlt.
 */
package app.hilt.fragment;

public final class ComponentNameHolderAltCopy {
    public static String componentClassNameAltCopy = "Cb.u0";
}
