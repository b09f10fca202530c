package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Callers should call destroy once the ad is no longer needed.
 */
interface a_2 {
  /** Returns the [B_2] of the [a_2]. */
  val responseInfo: B_2

  /** Release the resources used by this [a_2]. */
  fun destroy()
}
