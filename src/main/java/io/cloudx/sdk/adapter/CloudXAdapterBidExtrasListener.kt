package io.cloudx.sdk.adapter

import android.os.Bundle
import io.cloudx.sdk.CloudXError

/**
 * Implement the Bundle overload; the Map overload copies each pair into a new Bundle and passes it
 * on.
 */
interface CloudXAdapterBidExtrasListener {
    /** String extras; by default handed on as a [Bundle]. */
    fun onExtrasProvided(extras: Map<String, String>) =
        onExtrasProvided(Bundle().apply { extras.forEach { (key, value) -> putString(key, value) } })

    fun onExtrasProvided(extras: Bundle)
    fun onExtrasProvisionFailed(error: CloudXError)
}
