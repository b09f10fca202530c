/*
 * Holds a three-part version, printed as major.minor.micro, e.g. 1.2.3.
 */
package com.google.android.libraries.ads.mobile.sdk.common

class C_2(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
  override fun toString() = "$majorVersion.$minorVersion.$microVersion"
}
