package com.google.android.libraries.ads.mobile.sdk.common

/**
 * The value runs clockwise from top-left, 0 through 3.
 */
enum class c_2(val value: Int) {
  /** The top-left. */
  TOP_LEFT(0),
  /** The top-right. */
  TOP_RIGHT(1),
  /** The bottom-right. */
  BOTTOM_RIGHT(2),
  /** The bottom-left. */
  BOTTOM_LEFT(3),
}
