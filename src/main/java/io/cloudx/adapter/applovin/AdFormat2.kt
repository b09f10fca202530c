/*
 * Maps format strings from server extras to six ad formats, trimming and lowercasing with the US
 * locale so case and spacing differences still match.
 */
package io.cloudx.adapter.applovin

import java.util.Locale

/**
 * Ad format of an AppLovin placement, identified by its [wireName] in the server extras.
 */
internal enum class AdFormat2(val wireName: String) {
    Banner("banner"),
    Mrec("mrec"),
    Interstitial("interstitial"),
    Rewarded("rewarded"),
    AppOpen("app_open"),
    Native("native");

    companion object {

        fun fromWireName(
            name: String?
        ): AdFormat2? {
            // Null, blank or unknown names return null instead of throwing, e.g. " App_Open "
            // becomes "app_open" and maps to AppOpen.
            return when (name?.trim()?.lowercase(Locale.US)) {
                "banner" -> Banner
                "mrec" -> Mrec
                "interstitial" -> Interstitial
                "rewarded" -> Rewarded
                "app_open" -> AppOpen
                "native" -> Native
                else -> null
            }
        }
    }
}
