package io.cloudx.adapter.vungle

import android.os.Bundle

import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/**
 * Vungle-specific extension functions used throughout the adapter.
 * 
 * Contains utility functions for error conversion, bundle data extraction,
 * and Vungle-specific parameter handling.
 */

/** 
 * Converts a VungleError to a CloudXError with appropriate error code mapping.
 * 
 * @param isAdPresentError Indicates if the error occurred during ad presentation
 * @return CloudXError with mapped error code and formatted message
 */
fun VungleError.convertToCloudXError(isAdPresentError: Boolean = false): CloudXError {
    // Codes missing from this table fall through to ADAPTER_INTERNAL_ERROR, so an unmapped code
    // never throws.
    val cloudXErrorCode = when (this.code) {
        // Configuration errors
        2,
        201,
        207,
        222,
        500,
        30001 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        
        // Initialization errors 
        6 -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED
        
        // Internal errors
        106,
        109,
        114,
        116,
        118,
        119,
        315,
        316,
        30002,
        30003 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        
        // Load state errors
        101,
        102,
        103,
        104,
        105,
        111,
        112,
        113,
        200,
        202,
        203,
        204,
        205,
        206,
        208,
        209,
        214,
        215,
        216,
        223 -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        
        // Ad present errors (not ready vs invalid state)
        210 -> {
            // Code 210 means different things depending on the phase. During show it means not
            // ready; during load it means an invalid load state.
            if (isAdPresentError) {
                CloudXErrorCode.ADAPTER_AD_NOT_READY
            } else {
                CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
            }
        }
        
        // No fill errors
        212,
        10001,
        10002 -> CloudXErrorCode.ADAPTER_NO_FILL
        
        // Display errors
        115,
        302,
        305,
        317,
        318,
        400 -> CloudXErrorCode.ADAPTER_DISPLAY_FAILED
        
        // Ad expired errors
        304,
        307 -> CloudXErrorCode.ADAPTER_AD_EXPIRED
        
        // WebView errors
        320,
        2000,
        2001 -> CloudXErrorCode.ADAPTER_WEBVIEW_ERROR
        
        // Native ad assets errors
        600 -> CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS
        
        // Missing activity
        2009 -> CloudXErrorCode.ADAPTER_MISSING_ACTIVITY
        
        // Server errors
        220,
        221,
        20001 -> CloudXErrorCode.ADAPTER_SERVER_ERROR
        
        // Timeout errors
        217 -> CloudXErrorCode.ADAPTER_TIMEOUT
        
        // Default fallback
        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }
    
    // The raw Vungle code and message are kept in the text, so the exact cause can still be read
    // after mapping to a broader CloudX code.
    return cloudXErrorCode.toCloudXError("[Vungle] code=${this.code}, message=${this.errorMessage}")
}

/** Extracts Vungle app ID from server extras bundle */
fun Bundle.getVungleAppId() = getString("appID")

/** Extracts Vungle placement ID from server extras bundle */
fun Bundle.getVunglePlacementId() = getString("placement_id")

/** Determines if user should always be rewarded based on server extras */
fun Bundle.shouldAlwaysRewardUser() = getBoolean("shouldAlwaysRewardUser", false)

/** Wraps the ad's non-blank creative ID in a bundle, or returns null */
fun BaseAd.vungleCreativeIdExtras(): Bundle? = creativeId
    ?.takeIf(String::isNotBlank)
    ?.let { creativeId -> Bundle(1).apply { putString("creative_id", creativeId) } }
