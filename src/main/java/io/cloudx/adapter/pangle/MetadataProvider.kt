/*
 * Describes the adapter to the CloudX SDK: its own version, the Pangle SDK version it targets, the
 * minimum SDK version it needs, and the five ad formats it serves.
 */
package io.cloudx.adapter.pangle

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
internal object MetadataProvider : CloudXAdapterMetadataProvider() {

    override val adapterVersion: String = "7.2.0.3.0"

    override val adapterApiVersion: Int = 1

    override val networkSdkVersion: String = "7.2.0.3"
    override val minimumSdkVersion: String = "4.3.0"
    /**
     * This is the numeric form of 4.3.0: 4×1,000,000 + 3×1,000 + 0 = 4003000.
     */
    override val minimumSdkVersionCode: Int = 4003000

    /**
     * Builds a fresh Bundle on each read.
     */
    override val extras: Bundle
        get() {
            val supportedAdFormats = CloudXAdapterAdFormat.names(
                CloudXAdapterAdFormat.BANNER,
                CloudXAdapterAdFormat.MREC,
                CloudXAdapterAdFormat.INTERSTITIAL,
                CloudXAdapterAdFormat.REWARDED,
                CloudXAdapterAdFormat.APP_OPEN,
            )
            return Bundle().apply { putStringArrayList("supportedAdFormats", supportedAdFormats) }
        }
}
