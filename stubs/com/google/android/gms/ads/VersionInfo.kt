// Stand-in for Google Mobile Ads' version number (legacy com.google.android.gms.ads; the SDK is not served).
package com.google.android.gms.ads

open class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString() = "$majorVersion.$minorVersion.$microVersion"
}
