/*
 * Three age categories, each mapped to a fixed integer from 0 to 2.
 */
package com.google.android.libraries.ads.mobile.sdk.common

enum class l_2(val value: Int) {
  UNSPECIFIED(0),

  CHILD(1),

  TEEN(2)
}
