package io.cloudx.sdk.adapter

import io.cloudx.sdk.CloudXAdFormat

interface CloudXAdapterBidExtrasParams : CloudXAdapterParams {
    val adUnitId: String
    /**
     * The format lets one provider give different signals per ad format.
     */
    val adFormat: CloudXAdFormat
    val listener: CloudXAdapterBidExtrasListener
}
