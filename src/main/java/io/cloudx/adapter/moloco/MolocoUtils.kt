/*
 * Holds helpers shared by the Moloco adapters. Some read configuration from the server-extras
 * Bundle or the local-extras map, with absent values becoming null or false. Two others translate
 * Moloco errors into CloudX errors: one for load and show failures, and one for ad creation
 * failures. Each translated error carries a message naming the Moloco type, numeric code and
 * description.
 */
package io.cloudx.adapter.moloco

import android.os.Bundle
import com.moloco.sdk.publisher.MediationInfo
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoAdError.AdCreateError
import com.moloco.sdk.publisher.MolocoAdError.ErrorType
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/** Names CloudX as the mediation layer in Moloco's init, bid token and ad requests. */
internal fun getMolocoMediationInfo(): MediationInfo = MediationInfo("cloudx")

/**
 * Returns null when "appKey" is absent.
 */
internal fun Bundle.getMolocoAppKey(): String? = getString("appKey")

internal fun Bundle.getMolocoPlacementId(): String? = getString("placement_id")

/**
 * A missing key or a non-Boolean value both yield false.
 */
internal fun Map<String, Any>.isNativeInAdView(): Boolean =
    (this[KEY_IS_NATIVE_IN_AD_VIEW] as? Boolean) ?: false

/**
 * False when the key is absent, so rewards then depend on Moloco's own reward callback.
 */
internal fun Bundle.shouldAlwaysRewardUser(): Boolean =
    getBoolean("shouldAlwaysRewardUser", false)

/**
 * [isAdPresentError] help to deal with semantic of [MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED]
 */
internal fun MolocoAdError.toCloudXError(isAdPresentError: Boolean = false): CloudXError {
    val type = errorType
    // Any Moloco type not listed here falls into `else` and becomes ADAPTER_INTERNAL_ERROR.
    val code = when (type) {
        // SDK initialization / framework setup
        ErrorType.SDK_INIT_ERROR,
        ErrorType.AD_LOAD_FAILED_SDK_NOT_INIT -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED

        ErrorType.SDK_PERSISTENT_HTTP_REQUEST_FAILED_TO_INIT -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        ErrorType.SDK_INVALID_CONFIGURATION -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION

        // Ad load / fetch
        ErrorType.AD_LOAD_FAILED -> CloudXErrorCode.ADAPTER_NO_FILL
        ErrorType.AD_LOAD_TIMEOUT_ERROR -> CloudXErrorCode.ADAPTER_TIMEOUT
        ErrorType.AD_LOAD_LIMIT_REACHED -> CloudXErrorCode.ADAPTER_AD_FREQUENCY_CAPPED

        // Show / render
        ErrorType.AD_SHOW_ERROR,
        ErrorType.AD_SHOW_ERROR_ALREADY_DISPLAYING -> CloudXErrorCode.ADAPTER_DISPLAY_FAILED

        // Only callers passing true, as the rewarded show-failure path does, get AD_NOT_READY. The
        // default false gives INVALID_LOAD_STATE.
        ErrorType.AD_SHOW_ERROR_NOT_LOADED -> if (isAdPresentError) {
            CloudXErrorCode.ADAPTER_AD_NOT_READY
        } else {
            /**
             * This error occurs in the `showAd` we already checked for its state in `isAdReady()`
             * so it should not happen at all actually
             */
            CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        }

        // Other
        ErrorType.AD_BID_PARSE_ERROR -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        ErrorType.AD_LOAD_WEBVIEW_FAILED -> CloudXErrorCode.ADAPTER_WEBVIEW_ERROR
        ErrorType.AD_SIGNAL_COLLECTION_FAILED -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR

        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }
    // This produces a message of the form "[Moloco] type=AD_LOAD_FAILED, code=…, message=…", built
    // from the error's own fields.
    val msg = buildString {
        append("[Moloco] type=").append(type.name)
        append(", code=").append(type.errorCode)
        append(", message=").append(description)  // human readable message
    }

    return code.toCloudXError(message = msg)
}

internal fun AdCreateError.toCloudXError(): CloudXError {
    // There is no `else`, so a new AdCreateError entry would need its own branch here.
    val code = when (this) {
        AdCreateError.UNABLE_TO_CREATE_AD -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        AdCreateError.SDK_INIT_FAILED,
        AdCreateError.SDK_INIT_WAS_NOT_COMPLETED -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED
    }
    val msg = "[Moloco] AdCreateError $name (code=$errorCode): $description"
    return code.toCloudXError(message = msg)
}

/**
 * The local-extras key read by `isNativeInAdView`.
 */
private const val KEY_IS_NATIVE_IN_AD_VIEW = "cloudx_is_native_in_ad_view"
