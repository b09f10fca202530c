package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/** A builder that contains common setters for creating ad requests for an ad unit ID. */
@KeepForSdk
public abstract class AdRequestBuilder<out T : AdRequestBuilder<T>>(adUnitId: String) :
  BaseAdRequestBuilder<T>(adUnitId)
