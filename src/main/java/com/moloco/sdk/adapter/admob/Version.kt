/*
 * Gives the AdMob SDK version, read at runtime, and this adapter's fixed version.
 */
package com.moloco.sdk.adapter.admob

import com.google.android.gms.ads.MobileAds

object Version {

    val admobSdkVersion: String
    get() { return MobileAds.getVersion().toString() }

    const val admobAdapterVersion = "2.0.0.0"


}
