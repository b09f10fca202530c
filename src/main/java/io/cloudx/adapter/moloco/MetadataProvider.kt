/*
 * Describes the Moloco adapter to the host SDK: the adapter API version, the adapter and Moloco
 * SDK versions, the minimum host SDK version as a string and as a code, and the supported ad
 * formats.
 */
package io.cloudx.adapter.moloco

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {

    override val adapterApiVersion = 1
    override val adapterVersion = "4.12.0.0"
    override val networkSdkVersion = "4.12.0"
    override val minimumSdkVersion = "4.2.0"
    override val minimumSdkVersionCode = 4002000
    /**
     * The getter builds a new Bundle on each access. It lists seven formats under
     * "supportedAdFormats": banner, MREC, interstitial, rewarded, and three native variants.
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
                    CloudXAdapterAdFormat.NATIVE,
                    CloudXAdapterAdFormat.NATIVE_BANNER,
                    CloudXAdapterAdFormat.NATIVE_MREC,
                ),
            )
        }
}
