/*
 * Copies the given ad manager into the component's package-visible adManager field.
 */
package app.hilt.fragment;

import ads.AdManager;

public final class ComponentSetter {
    public static void setComponent(FragmentComponent component, AdManager adManager) {
        component.adManager = adManager;
    }
}
