/*
 * Describes the adapter to the host: fixed API, network SDK and adapter versions, a minimum SDK
 * version in both string and integer form, and an extras Bundle listing the supported ad formats.
 */
package io.cloudx.adapter.bigo

import android.os.Bundle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {
    override val adapterApiVersion: Int = 1
    override val networkSdkVersion: String = "6.0.1"
    override val adapterVersion: String = "6.0.1.0"
    override val minimumSdkVersion: String = "4.7.0"
    override val minimumSdkVersionCode: Int = 4007000
    /**
     * A getter, so each read builds a fresh Bundle; only banner, MREC, interstitial and rewarded
     * are listed as supported.
     */
    override val extras: Bundle
        get() = Bundle().apply {
            putStringArrayList(
                "supportedAdFormats",
                CloudXAdapterAdFormat.names(
                    CloudXAdapterAdFormat.BANNER,
                    CloudXAdapterAdFormat.MREC,
                    CloudXAdapterAdFormat.INTERSTITIAL,
                    CloudXAdapterAdFormat.REWARDED
                )
            )
        }
}
