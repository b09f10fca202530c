package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/** Used to receive App Events when a mobile ad sends an App Event. */
@KeepForSdk
public interface AppEventListener {

  /**
   * Called when a mobile ad sends an App Event.
   *
   * @param name the name associated with the event.
   * @param data the value associated with the event.
   */
  public fun onAppEvent(name: String, data: String?) {}
}
