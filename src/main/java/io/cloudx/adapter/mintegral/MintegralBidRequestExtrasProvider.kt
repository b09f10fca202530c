/*
 * Maps a CloudX ad format to the Mintegral bid ad type string used in bid requests.
 */
package io.cloudx.adapter.mintegral

import com.mbridge.msdk.mbbid.out.BidConstants
import io.cloudx.sdk.CloudXAdFormat

/**
 * Mintegral-specific extras for bid requests.
 */

private const val EXTRA_BID_TOKEN = "bid_token"

/**
 * Maps CloudXAdFormat to Mintegral bid ad type codes.
 */
fun CloudXAdFormat.toMintegralBidAdType(): String {
    // Formats are matched by name. Banner and MREC share the banner type, and any unlisted format
    // also falls back to banner.
    return when {
        name == CloudXAdFormat.APP_OPEN.name -> BidConstants.BID_FILTER_VALUE_AD_TYPE_SPLASH
        name == CloudXAdFormat.INTERSTITIAL.name -> BidConstants.BID_FILTER_VALUE_AD_TYPE_INTERSTITIAL_VIDEO
        name == CloudXAdFormat.REWARDED.name -> BidConstants.BID_FILTER_VALUE_AD_TYPE_REWARD_VIDEO
        name == CloudXAdFormat.BANNER.name || name == CloudXAdFormat.MREC.name -> BidConstants.BID_FILTER_VALUE_AD_TYPE_BANNER
        name == CloudXAdFormat.NATIVE.name -> BidConstants.BID_FILTER_VALUE_AD_TYPE_NATIVE
        else -> BidConstants.BID_FILTER_VALUE_AD_TYPE_BANNER // Default fallback
    }
}
