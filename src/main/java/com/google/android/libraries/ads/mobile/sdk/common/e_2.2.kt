package com.google.android.libraries.ads.mobile.sdk.common

/** Interface for listening for full-screen content events. */
interface e_2 {
  /** Called when an impression is recorded. */
  fun onAdImpression() {}

  /**
   * All callbacks default to no-ops, so listeners override only what they use.
   */
  fun b() {}

  /**
   * Receives the ad value reported for this content.
   */
  fun c(value: AdValue) {}

  /** Called with a full-screen content error. */
  fun h(fullScreenContentError: FullScreenContentError) {}

  /** Called when the ad is clicked. */
  fun onAdClicked() {}

  fun d() {}
}
