// Stand-ins for the Google Mobile Ads Next-Gen SDK's request checks and loader builder (the SDK is not served).
package app.ads3

import ads.banner.AdSize
import ads_mobile_sdk.gk2
import ads_mobile_sdk.pt0
import nativeads.NativeAd2.AdFormat2

/** Result of checking a native request. */
interface Ye_2

object J0_2 {
    private object Valid : Ye_2

    fun a(types: List<AdFormat2>, customFormatIds: List<String>, adSize: AdSize?, count: Int): Ye_2 = when {
        types.isEmpty() -> pt0("At least one native ad type is required.")
        AdFormat2.CUSTOM_NATIVE in types && customFormatIds.isEmpty() -> pt0("Custom native ads need custom format IDs.")
        AdFormat2.BANNER in types && adSize == null -> pt0("Banner ads need an ad size.")
        count < 1 -> pt0("The number of ads must be at least 1.")
        else -> Valid
    }
}

object C8_2 {
    fun a(result: pt0): String = result.reason
}

/** Builder of a native ad loader: keeps the ad unit and the number of ads asked for. */
class a5_2(private val adUnitId: String) {
    private var count = 1
    fun a(@Suppress("UNUSED_PARAMETER") part: Any): a5_2 = this
    fun a(@Suppress("UNUSED_PARAMETER") flag: Boolean): a5_2 = this
    fun b(@Suppress("UNUSED_PARAMETER") flag: Boolean): a5_2 = this
    fun a(count: Int): a5_2 = apply { this.count = count }
    fun a(): a5_2 = this
    fun b(): gk2 = gk2(adUnitId, count)
}
