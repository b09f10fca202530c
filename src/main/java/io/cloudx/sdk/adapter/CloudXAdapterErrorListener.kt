package io.cloudx.sdk.adapter

import android.os.Bundle
import io.cloudx.sdk.CloudXError

/** Told when an adapter's ad fails. */
interface CloudXAdapterErrorListener {
    /**
     * extraInfo defaults to null for adapters with nothing more to report.
     */
    fun onAdError(error: CloudXError, extraInfo: Bundle? = null)
}
