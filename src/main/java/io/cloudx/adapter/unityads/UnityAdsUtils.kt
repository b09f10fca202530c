/*
 * These helpers read Unity Ads settings from the CloudX server-extras Bundle and turn Unity Ads
 * errors into CloudX errors.
 */
package io.cloudx.adapter.unityads

import android.os.Bundle

import com.unity3d.ads.UnityAdsError

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/**
 * Returns null when the key is absent.
 */
fun Bundle.getUnityAdsGameId(): String? = getString("game_id")
fun Bundle.getUnityAdsPlacementId(): String? = getString("placement_id")
/**
 * When the key is missing this returns false, so the reward then depends on Unity Ads calling
 * onRewarded.
 */
fun Bundle.shouldAlwaysRewardUser(): Boolean = getBoolean("shouldAlwaysRewardUser", false)

/**
 * Several Unity Ads codes share one CloudX code, and any code not listed falls to
 * ADAPTER_INTERNAL_ERROR. The original code and message survive only in the error text.
 */
fun UnityAdsError.toCloudXError(): CloudXError {
    // Map Unity Ads error codes to CloudX error codes
    val cloudXErrorCode = when (code) {
        // Code 2 is the only code outside the 52xxx groups that has its own mapping.
        2 -> CloudXErrorCode.ADAPTER_TIMEOUT

        52000 -> CloudXErrorCode.ADAPTER_INITIALIZATION_ERROR
        52001 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        52002 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        52003 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        52004 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        52005 -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        52006 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR

        52100 -> CloudXErrorCode.ADAPTER_NO_FILL
        52101 -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED
        52102 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        52103 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        52104 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        52105 -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        52106 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        52107 -> CloudXErrorCode.ADAPTER_DISPLAY_FAILED

        52200 -> CloudXErrorCode.ADAPTER_AD_EXPIRED
        52201 -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        52202 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR

        // Default fallback
        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }

    // For example, code 52100 with message "m" becomes ADAPTER_NO_FILL with the text "[Unity Ads]
    // error 52100: m".
    return cloudXErrorCode.toCloudXError("[Unity Ads] error ${this.code}: ${this.message}")
}
