package com.google.android.libraries.ads.mobile.sdk.common

/** Represents a precision level. */
public enum class PrecisionLevel {
  /**
   * UNKNOWN is first, so it has ordinal 0.
   */
  UNKNOWN,
  ESTIMATED,
  PUBLISHER_PROVIDED,
  PRECISE,
}
