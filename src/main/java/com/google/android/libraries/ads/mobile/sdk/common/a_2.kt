package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Callers should call destroy once the ad is no longer needed.
 */
interface a_2 {
  /** Returns the [ResponseInfo] of the [a_2]. */
  val responseInfo: ResponseInfo

  /** Release the resources used by this [a_2]. */
  fun destroy()
}
