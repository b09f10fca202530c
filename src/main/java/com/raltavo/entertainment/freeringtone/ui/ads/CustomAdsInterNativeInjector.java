package com.raltavo.entertainment.freeringtone.ui.ads;

/**
 * Entry point that Hilt_CustomAdsInterNativeActivity casts its activity component to.
 */
public interface CustomAdsInterNativeInjector {
  void injectCustomAdsInterNativeActivity(CustomAdsInterNativeActivity customAdsInterNativeActivity);
}
