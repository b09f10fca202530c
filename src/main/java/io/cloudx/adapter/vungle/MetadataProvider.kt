/*
 * Describes this adapter to the CloudX SDK: the Vungle SDK and adapter versions, a minimum SDK
 * version in text and numeric form, the adapter API level and the ad formats it supports.
 */
package io.cloudx.adapter.vungle

import android.os.Bundle

import androidx.annotation.Keep

import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {
    override val networkSdkVersion = "7.7.7"
    override val adapterVersion = "7.7.7.0"
    /**
     * The numeric form matches the string as major*1000000 + minor*1000 + patch: 4.2.0 gives
     * 4*1000000 + 2*1000 + 0 = 4002000.
     */
    override val minimumSdkVersionCode = 4002000
    override val minimumSdkVersion = "4.2.0"
    override val adapterApiVersion = 1
    /**
     * A new Bundle is built on every read, so a caller that changes it does not affect later
     * reads; the format names go under supportedAdFormats.
     */
    override val extras: Bundle
        get() = Bundle().apply {
            putStringArrayList(
                "supportedAdFormats",
                CloudXAdapterAdFormat.names(
                    CloudXAdapterAdFormat.BANNER,
                    CloudXAdapterAdFormat.MREC,
                    CloudXAdapterAdFormat.INTERSTITIAL,
                    CloudXAdapterAdFormat.REWARDED,
                    CloudXAdapterAdFormat.APP_OPEN,
                    CloudXAdapterAdFormat.NATIVE,
                    CloudXAdapterAdFormat.NATIVE_BANNER,
                    CloudXAdapterAdFormat.NATIVE_MREC,
                )
            )
        }
}
