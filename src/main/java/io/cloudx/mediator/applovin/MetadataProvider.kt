/*
 * Describes this adapter to CloudX: its own and AppLovin's versions, the minimum CloudX SDK it
 * needs, its mediator API version and the ad formats it supports.
 */
package io.cloudx.mediator.applovin

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.mediator.CloudXMediatorAdFormat
import io.cloudx.sdk.mediator.CloudXMediatorMetadataProvider

@Keep
object MetadataProvider : CloudXMediatorMetadataProvider() {
    override val mediatorVersion: String = "13.6.3.0"
    override val mediatorSdkVersion: String = "13.6.3"
    override val minimumSdkVersion: String = "4.7.0"
    override val minimumSdkVersionCode: Int = 4007000
    override val mediatorApiVersion: Int = 1
    override val extras: Bundle
        get() = Bundle().apply {
            putStringArrayList(
                "supportedAdFormats",
                CloudXMediatorAdFormat.names(CloudXMediatorAdFormat.INTERSTITIAL, CloudXMediatorAdFormat.REWARDED)
            )
        }
}
