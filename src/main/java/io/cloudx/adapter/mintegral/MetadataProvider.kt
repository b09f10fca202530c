/*
 * Describes the Mintegral adapter to the host SDK: fixed version strings, the adapter API level,
 * the minimum host SDK version and a bundle naming the ad formats it supports.
 */
package io.cloudx.adapter.mintegral

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

/**
 * Metadata for the Mintegral network adapter.
 */
@Keep
public object MetadataProvider : CloudXAdapterMetadataProvider() {
    override val networkSdkVersion: String = "17.1.81"
    /**
     * The adapter version is the network SDK version with one extra trailing component appended.
     */
    override val adapterVersion: String = "17.1.81.1"
    override val adapterApiVersion: Int = 1
    override val minimumSdkVersion: String = "4.2.0"
    override val minimumSdkVersionCode: Int = 4002000

    /**
     * Declared as a getter, so each read builds a new Bundle and callers never share one mutable
     * instance.
     */
    override val extras: Bundle
        get() = Bundle().apply {
            // Eight formats are listed under supportedAdFormats, converted to their names by
            // CloudXAdapterAdFormat.names.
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
