/*
 * Static setters that write an AdManager and a ConfigManager of CommonInfo directly into an
 * Intro2Fragment's fields. There is no check, so a null value is stored as given.
 */
package app.binding;

import ads.AdManager;

import com.raltavo.entertainment.freeringtone.model.CommonInfo;

import app.config2.ConfigManager;

public final class FragmentInjectionHelperG {
  public static void setMemberInjector(Intro2Fragment aFragment, AdManager adManager) {
    aFragment.adManager = adManager;
  }
  public static void setCommonInfoProvider(Intro2Fragment aFragment, ConfigManager<CommonInfo> commonInfoProvider) {
    aFragment.commonInfoProvider = commonInfoProvider;
  }
}
