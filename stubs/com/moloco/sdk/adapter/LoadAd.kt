// Stand-in for the Moloco SDK's mediation-adapter load (com.moloco.sdk.adapter.loadAd), which no
// registry serves: a load with a bid response loads it; one without asks Moloco's ad server for the
// ad unit, which is not reachable here: only the units in Moloco.fillUnits get a bid, the rest no fill.
package com.moloco.sdk.adapter

import android.app.Activity
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Moloco

fun AdLoad.loadAd(
    activity: Activity,
    adFormatType: AdFormatType,
    adUnitId: String,
    bidResponse: String?,
    displayManagerName: String,
    displayManagerVersion: String,
    listener: AdLoad.Listener,
    nativeAdOrtbRequestRequirements: String? = null,
) {
    val bid = bidResponse ?: if (adUnitId in Moloco.fillUnits) {
        "{\"adUnitId\":\"$adUnitId\",\"format\":\"$adFormatType\",\"displayManager\":\"$displayManagerName $displayManagerVersion\"}"
    } else {
        null
    }
    load(bid, listener)
}
