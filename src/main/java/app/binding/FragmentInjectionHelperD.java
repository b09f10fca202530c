/*
 * Writes the given AdManager straight into an IntroMoodFragment's adManager field.
 */
package app.binding;

import ads.AdManager;

public final class FragmentInjectionHelperD {
  public static void setMemberInjector(IntroMoodFragment aFragment, AdManager adManager) {
    aFragment.adManager = adManager;
  }
}
