/*
 * Declares an ad-response contract: suspending loadAd and renderAd, accessors for body, metadata,
 * settings and response info, a response-info setter, and destroy.
 */
package app.ads3

import ads_mobile_sdk.a2_2
import ads_mobile_sdk.gd3
import com.google.android.libraries.ads.mobile.sdk.common.B_2
import com.google.gson.JsonObject

internal interface AdResponse {
    suspend fun loadAd()

    fun getJsonBody(): JsonObject?

    fun getAdMetadata(): a2_2?

    fun getAdSettings(): gd3

    suspend fun renderAd(): Any?

    fun getResponseInfo(): B_2

    fun setResponseInfo(i: B_2)

    fun destroy()
}
