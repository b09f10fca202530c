package io.cloudx.connector.adjust

import androidx.annotation.Keep
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXAdRevenueListener

/**
 * CloudX Adjust Connector
 *
 * This object routes ad revenue data from CloudX SDK to Adjust SDK.
 */
@Keep
object Connector : CloudXAdRevenueListener {
    
    // Configuration constants
    private const val SOURCE = "publisher_sdk"
    /**
     * Revenue is always reported in USD; the CloudX revenue value is passed through unconverted.
     */
    private const val CURRENCY_USD = "USD"
    /**
     * Used when the ad's network name is an empty string, so Adjust never receives a blank
     * network.
     */
    private const val FALLBACK_NETWORK = "CloudX"
    private const val AD_TYPE = "ad_type"
    private const val NETWORK_PLACEMENT = "network_placement"

    /**
     * Called when ad revenue is paid for an ad.
     * Converts CloudX ad revenue data to Adjust format and sends it.
     * 
     * @param cloudXAd The paid ad containing revenue information
     */
    override fun onAdRevenuePaid(cloudXAd: CloudXAd) {
        // Create Adjust Ad Revenue object
        val adjustAdRevenue = AdjustAdRevenue(SOURCE).apply {
            // Set revenue data
            setRevenue(cloudXAd.revenue, CURRENCY_USD)
            
            // Set network information
            adRevenueNetwork = cloudXAd.networkName.ifEmpty { FALLBACK_NETWORK }
            
            // Set ad details
            adRevenueUnit = cloudXAd.adUnitId
            // Null and empty placements are both skipped, leaving Adjust's placement unset rather
            // than blank.
            cloudXAd.placement?.takeIf { it.isNotEmpty() }?.let { adRevenuePlacement = it }
            // Each paid event stands for exactly one impression.
            adImpressionsCount = 1
            
            // Add metadata
            addCallbackParameter(AD_TYPE, cloudXAd.adFormat.name)
            // Like placement, the network placement parameter is added only when present and
            // non-empty.
            cloudXAd.networkPlacement?.takeIf { it.isNotEmpty() }?.let { networkPlacementValue ->
                addCallbackParameter(NETWORK_PLACEMENT, networkPlacementValue)
            }
        }
        
        // Track the ad revenue event with Adjust
        Adjust.trackAdRevenue(adjustAdRevenue)
    }
}
