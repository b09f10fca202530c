package io.cloudx.sdk.adapter

interface CloudXAdViewAdapterParams : CloudXAdapterParams {
    val adUnitId: String
    val adm: String
    /**
     * The slot size in dp, e.g. standard 320x50 or MREC 300x250.
     */
    val adViewSize: CloudXAdViewSize
    val listener: CloudXAdViewAdapterListener
}
