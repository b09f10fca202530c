package io.cloudx.sdk

/** Told when an ad is paid for. */
interface CloudXAdRevenueListener {
    /**
     * Receives the ad whose revenue was paid.
     */
    fun onAdRevenuePaid(cloudXAd: CloudXAd)
}
