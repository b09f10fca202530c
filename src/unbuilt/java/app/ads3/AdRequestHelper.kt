/*
 * Passes signals to signalsProvider.d, then returns httpClient.b(), so the provider call finishes
 * before the client call starts.
 */
package app.ads3

import ads_mobile_sdk.ax
import ads_mobile_sdk.dj0
import ads_mobile_sdk.v3_2
import ads_mobile_sdk.ww

object AdRequestHelper {

    fun sendRequest(
        targeting: ww,
        errorReportingUrl: String,
        signalsProvider: v3_2,
        signals: ww,
        httpClient: ax
    ): dj0 {
        signalsProvider.d(signals)
        return httpClient.b()
    }
}
