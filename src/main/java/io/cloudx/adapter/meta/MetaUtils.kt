package io.cloudx.adapter.meta

import android.os.Bundle
import com.facebook.ads.AdError
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/**
 * Null when the extras have no placement_id string.
 */
internal fun getMetaPlacementId(serverExtras: Bundle): String? = serverExtras.getString("placement_id")

/** The SDK marks a native ad shown as a banner in its server extras (NativeAdViewBridge). */
internal fun isMetaNativeBanner(serverExtras: Bundle): Boolean = serverExtras.getBoolean("is_native_banner", false)

/**
 * False when the key is absent.
 */
internal fun shouldAlwaysRewardUser(serverExtras: Bundle): Boolean =
    serverExtras.getBoolean("shouldAlwaysRewardUser", false)

internal fun toCloudXError(code: CloudXErrorCode, message: String): CloudXError = code.toCloudXError(message)

/** Maps a Meta Audience Network error (null when Meta gave none) to a CloudX error. */
internal fun AdError?.toCloudXError(): CloudXError {
    // A missing Meta error still yields an error, so the listener always gets one.
    if (this == null) return CloudXErrorCode.ADAPTER_INTERNAL_ERROR.toCloudXError("[Meta] Unknown error")
    val code = when (errorCode) {
        AdError.NO_FILL_ERROR_CODE -> CloudXErrorCode.ADAPTER_NO_FILL
        AdError.NETWORK_ERROR_CODE -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        AdError.LOAD_TOO_FREQUENTLY_ERROR_CODE -> CloudXErrorCode.ADAPTER_AD_FREQUENCY_CAPPED
        AdError.SERVER_ERROR_CODE -> CloudXErrorCode.ADAPTER_SERVER_ERROR
        AdError.INTERSTITIAL_AD_TIMEOUT -> CloudXErrorCode.ADAPTER_TIMEOUT
        AdError.SHOW_CALLED_BEFORE_LOAD_ERROR_CODE -> CloudXErrorCode.ADAPTER_AD_NOT_READY
        // Both state errors map to one CloudX code.
        AdError.LOAD_CALLED_WHILE_SHOWING_AD, AdError.INCORRECT_STATE_ERROR -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }
    // Keeps Meta's raw code and message, e.g. "[Meta] code=<n>, message=<text>".
    return code.toCloudXError("[Meta] code=$errorCode, message=$errorMessage")
}
