package io.cloudx.sdk.adapter

interface CloudXNativeAdAdapterParams : CloudXAdapterParams {
    /**
     * The ad unit the ad was requested for, with its markup and listener.
     */
    val adUnitId: String
    val adm: String
    val listener: CloudXNativeAdAdapterListener
}
