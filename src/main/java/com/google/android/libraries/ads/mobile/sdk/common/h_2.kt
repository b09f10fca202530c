package com.google.android.libraries.ads.mobile.sdk.common

/**
 * Interface for listening to the ad load lifecycle.
 *
 * @param <AdT> the type of ad which is being loaded.
 */
interface h_2<AdT> {
  /** Called when an [AdT] has loaded. */
  fun onAdLoaded(ad: AdT) {}

  /** Called when an [AdT] request has failed. */
  fun onAdFailedToLoad(adError: LoadAdError) {}
}
