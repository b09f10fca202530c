/*
 * Writes the given AdManager straight into a NativeFullScreenFragment's adManager field.
 */
package app.binding;

import ads.AdManager;

public final class FragmentInjectionHelperX {
  public static void setMemberInjector(NativeFullScreenFragment aFragment, AdManager adManager) {
    aFragment.adManager = adManager;
  }
}
