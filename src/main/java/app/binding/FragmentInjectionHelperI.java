/*
 * Assigns the given AdManager directly to a NativeFullScreen2Fragment's adManager field.
 */
package app.binding;

import ads.AdManager;

public final class FragmentInjectionHelperI {
  public static void setMemberInjector(NativeFullScreen2Fragment aFragment, AdManager adManager) {
    aFragment.adManager = adManager;
  }
}
