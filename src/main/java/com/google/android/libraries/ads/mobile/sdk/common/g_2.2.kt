/*
 * Pairs an error code with a message; each code has a fixed integer, e.g. ALREADY_OPEN is 3.
 */
package com.google.android.libraries.ads.mobile.sdk.common

class g_2(private val code: g_2.a_2, override val message: String) : o_2<g_2.a_2>() {
  enum class a_2(val value: Int) {
    INTERNAL_ERROR(0),
    FAILED_TO_LOAD(1),
    NOT_IN_TEST_MODE(2),
    ALREADY_OPEN(3),
  }
}
