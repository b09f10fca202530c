/*
 * Declares, as constants on a single object, the version data and ad-format capabilities that the
 * CloudX SDK reads for this Meta adapter.
 */
package io.cloudx.adapter.meta

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {
    override val adapterVersion = "6.22.0.0"
    override val networkSdkVersion = "6.22.0"
    override val minimumSdkVersion = "4.2.0"
    override val minimumSdkVersionCode = 4002000
    override val adapterApiVersion = 1

    /**
     * This is a custom getter, so each read builds a new Bundle, and its supportedAdFormats list
     * holds eight formats from banner through native MREC.
     */
    override val extras: Bundle get() = Bundle().apply {
        putStringArrayList(
            "supportedAdFormats", CloudXAdapterAdFormat.names(
                CloudXAdapterAdFormat.BANNER,
                CloudXAdapterAdFormat.MREC,
                CloudXAdapterAdFormat.INTERSTITIAL,
                CloudXAdapterAdFormat.REWARDED,
                CloudXAdapterAdFormat.NATIVE,
                CloudXAdapterAdFormat.NATIVE_REEL,
                CloudXAdapterAdFormat.NATIVE_BANNER,
                CloudXAdapterAdFormat.NATIVE_MREC
            )
        )
    }

}
