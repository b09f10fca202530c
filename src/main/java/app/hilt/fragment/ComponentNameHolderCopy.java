/*
 * Public, mutable static string holding the same value as ComponentNameHolder.
 */
package app.hilt.fragment;

public final class ComponentNameHolderCopy {
    public static String componentClassNameCopy = "Cb.C0";
}
