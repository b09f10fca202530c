package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/** Base class for errors carrying a typed error code and a message. */
@KeepForSdk
public abstract class AdErrorBase<out CodeT> {

  /** Returns the error [code]. */
  public abstract val code: CodeT

  /** Returns a human-readable string describing the error condition. */
  public abstract val message: String
}
