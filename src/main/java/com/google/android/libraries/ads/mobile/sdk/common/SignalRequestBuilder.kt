package com.google.android.libraries.ads.mobile.sdk.common

import com.google.android.gms.common.annotation.KeepForSdk

/**
 * A builder that contains common setters for creating signal requests.
 *
 * @param signalType the type of signal to generate.
 * @param adUnitId the ad unit ID for collecting the signal.
 */
@KeepForSdk
public abstract class SignalRequestBuilder<
  out T : SignalRequestBuilder<T>
>(
  protected val signalType: String,
  adUnitId: String?,
) : BaseAdRequestBuilder<T>(adUnitId)
