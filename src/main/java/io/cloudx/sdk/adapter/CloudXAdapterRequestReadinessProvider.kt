package io.cloudx.sdk.adapter

import android.os.Bundle

/** Reports, at bid-request time, whether a network is ready to serve; null when unknown. */
interface CloudXAdapterRequestReadinessProvider {
    /**
     * Takes the same params as bid extras, so it is asked per ad unit and format.
     */
    fun snapshot(params: CloudXAdapterBidExtrasParams): Bundle?
}
