package com.google.android.libraries.ads.mobile.sdk.common

/** Used to receive event callbacks when an error occurs. */
public fun interface ErrorCallback {
  /**
   * The error parameter is nullable, so implementations must handle a null error.
   */
  public fun onError(error: AdErrorBase<*>?)
}
