// Stand-in for Google Mobile Ads (legacy com.google.android.gms.ads; the SDK is not served): reports the stand-in's version.
package com.google.android.gms.ads

object MobileAds {
    private val version = VersionInfo(0, 0, 0)

    /**
     * Always 0.0.0 here, unlike Google Mobile Ads, which reports its real version.
     */
    @JvmStatic
    fun getVersion(): VersionInfo = version
}
