/*
 * Describes this InMobi adapter to CloudX: its own version, the API version it implements, the
 * bundled network SDK version, the minimum CloudX SDK it needs, and which ad formats it serves.
 */
package io.cloudx.adapter.inmobi

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {

    override val adapterVersion = "11.4.0.1"

    override val adapterApiVersion = 1

    override val networkSdkVersion = "11.4.0"

    override val minimumSdkVersion = "4.2.0"

    override val minimumSdkVersionCode = 4002000


    /**
     * The getter builds a new Bundle on every access, so callers can modify it without affecting
     * later reads.
     */
    override val extras: Bundle
        get() = Bundle().apply {
            // Lists seven formats under the "supportedAdFormats" key.
            putStringArrayList(
                "supportedAdFormats",
                CloudXAdapterAdFormat.names(CloudXAdapterAdFormat.BANNER, CloudXAdapterAdFormat.MREC, CloudXAdapterAdFormat.INTERSTITIAL, CloudXAdapterAdFormat.REWARDED, CloudXAdapterAdFormat.NATIVE, CloudXAdapterAdFormat.NATIVE_BANNER, CloudXAdapterAdFormat.NATIVE_MREC)
            )
        }

}
