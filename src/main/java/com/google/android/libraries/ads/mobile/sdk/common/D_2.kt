/*
 * Exposes an optional video listener whose callbacks all default to doing nothing.
 */
package com.google.android.libraries.ads.mobile.sdk.common

interface D_2 {
  val videoLifecycleCallbacks: D_2.a_2?

  interface a_2 {
    fun onVideoStart() {}
    fun onVideoPlay() {}
    fun onVideoPause() {}
    fun onVideoEnd() {}
    fun onVideoMute(isMuted: Boolean) {}
  }
}
