package com.google.android.libraries.ads.mobile.sdk.common

/** Enum for available ad formats. */
enum class f_2 {
  /** Banner ads. */
  BANNER,

  /** Interstitial ads. */
  INTERSTITIAL,

  /** Rewarded ads. */
  REWARDED,

  /** Rewarded interstitial ads. */
  REWARDED_INTERSTITIAL,

  /** Native ads. */
  NATIVE,

  /** App open ads. */
  APP_OPEN_AD,

  /** Icon ads. */
  ICON,
}
