/*
 * Holds a public, mutable static string set to a fixed class-name value.
 */
package app.hilt.fragment;

public final class ComponentNameHolder {
    public static String componentClassName = "Cb.C0";
}
