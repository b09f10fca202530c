/*
 * Collects one bid token bundle for a network, format and placement by looking up the network's
 * provider and the shared collector on a wiring seam, and returns a failure result while either is
 * missing.
 */
package io.cloudx.sdk.internal.initialization

import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.util.CXResult
import io.cloudx.sdk.internal.util.toFailure

internal class BidTokenCoalescer(
    private val bidTokenSeam: BidTokenWiringSeam,
) : suspend (AdNetwork, CloudXAdFormat, String) -> CXResult<Bundle> {
    override suspend fun invoke(
        network: AdNetwork,
        format: CloudXAdFormat,
        placementName: String,
    ): CXResult<Bundle> {
        val provider = bidTokenSeam.providers[network]
        val collector = bidTokenSeam.collector
        // Both lookups happen on every call, so the result follows the seam's current contents; a
        // missing provider or collector becomes an ADAPTER_NOT_INITIALIZED failure instead of an
        // exception.
        if (provider == null || collector == null) {
            return CloudXErrorCode.ADAPTER_NOT_INITIALIZED.toFailure(
                "Bid token collection not wired yet for $network",
            )
        }
        // The last argument is always null here, and the collector's result, success or failure,
        // is returned unchanged.
        return collector.collectOne(network, provider, placementName, format, null)
    }
}
