package io.cloudx.adapter.applovin

import android.os.Bundle
import androidx.annotation.Keep
import io.cloudx.sdk.adapter.CloudXAdapterAdFormat
import io.cloudx.sdk.adapter.CloudXAdapterMetadataProvider

/**
 * Provides CloudX with static metadata about the AppLovin adapter, including supported ad formats
 * and the AppLovin SDK version.
 */
@Keep
object MetadataProvider : CloudXAdapterMetadataProvider() {
    /**
     * Reported as a fixed string, so it must be edited by hand whenever the bundled AppLovin SDK
     * version changes.
     */
    override val networkSdkVersion: String
        get() = "13.6.3" // need to update on every applovin sdk version bump or implement reflection

    override val adapterVersion: String
        get() = "13.6.3.0"

    override val adapterApiVersion: Int
        get() = 1

    override val minimumSdkVersion: String
        get() = "4.7.0"

    /**
     * Numeric form of minimumSdkVersion; 4.7.0 encodes as 4*1000000 + 7*1000 + 0 = 4007000, and
     * the two must be kept in step.
     */
    override val minimumSdkVersionCode: Int
        get() = 4007000

    /**
     * A fresh Bundle is built on every read, so callers never share or mutate one instance.
     */
    override val extras: Bundle
        get() = Bundle().apply {
            val sf = CloudXAdapterAdFormat
            putStringArrayList(
                "supportedAdFormats",
                CloudXAdapterAdFormat.names(
                    sf.BANNER,
                    sf.MREC,
                    sf.INTERSTITIAL,
                    sf.REWARDED,
                    sf.APP_OPEN,
                    sf.NATIVE
                )
            )
        }
}
