/*
 * Shared helpers for the Bigo adapter. They read the app id, slot id and reward flag from a
 * server-extras Bundle, and package a creative id as ad extras. They turn a Bigo AdError into a
 * CloudXError with a uniform message, and build the mediation JSON string. They also report SDK
 * readiness by combining the Initializer flag with a guarded query of BigoAdSdk.
 */
package io.cloudx.adapter.bigo

import android.os.Bundle

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.toCloudXError

import org.json.JSONObject

import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdError

/**
 * Named Bigo error codes used only by toCloudXError below; the other codes there are matched as
 * bare literals.
 */
private const val BIGO_ERROR_CODE_NO_CONFIG = 1008
private const val BIGO_ERROR_CODE_EMPTY_APP_ID = 1013
private const val BIGO_ERROR_CODE_INVALID_SLOT = 1014
private const val BIGO_ERROR_CODE_SLOT_STATE_DISABLE = 1015
private const val BIGO_ERROR_CODE_SLOT_TYPE_UNMATCHED = 1016
private const val BIGO_ERROR_CODE_IMPRESSION_REACH_LIMIT = 1017
private const val BIGO_ERROR_CODE_EMPTY_PAYLOAD = 1018
private const val BIGO_ERROR_CODE_SLOT_EMPTY = 1019
private const val BIGO_ERROR_CODE_ICON_ADS_FAILED = 1020
private const val BIGO_ERROR_CODE_REQUEST_TIMEOUT = 1025
private const val BIGO_ERROR_CODE_REQUEST_FAILED = 1026
private const val BIGO_ERROR_CODE_EMPTY_IMAGE_URL = 1027
private const val BIGO_ERROR_CODE_INVALID_HTTP_URL = 1028
private const val BIGO_ERROR_CODE_IMAGE_DOWNLOAD_FAILED = 1029
private const val BIGO_ERROR_CODE_INVALID_DURATION = 1032
private const val BIGO_ERROR_CODE_VIDEO_FAILED_NO_BACKUP = 1033
private const val BIGO_ERROR_CODE_VIDEO_FAILED = 1034
private const val BIGO_ERROR_CODE_SAB_NO_LAND_URL = 1035

/**
 * Returns null when the key is absent; Initializer treats null and empty alike as a configuration
 * error.
 */
internal fun Bundle.getBigoAppId(): String? =
    getString("appID")

internal fun Bundle.getBigoSlotId(): String? =
    getString("placement_id")

/**
 * Defaults to false when the key is missing.
 */
internal fun Bundle.shouldAlwaysRewardUser(): Boolean =
    getBoolean("shouldAlwaysRewardUser", false)

/**
 * Null or blank ids give null rather than an empty Bundle: "  " yields null, while "abc" yields a
 * one-entry Bundle with creative_id=abc.
 */
internal fun bigoCreativeIdExtras(creativeId: String?): Bundle? =
    creativeId?.takeIf { it.isNotBlank() }?.let {
        Bundle(1).apply {
            putString("creative_id", it)
        }
    }

/**
 * Shared message format for both error conversions. A null SDK message falls back to fixed text,
 * so code 1004 with no message reads "[Bigo Ads] 1004: Unknown Bigo Ads error".
 */
private fun AdError.bigoErrorMessage(): String =
    "[Bigo Ads] $code: ${message ?: "Unknown Bigo Ads error"}"

/**
 * Maps by numeric code only, and any code not listed falls to ADAPTER_INTERNAL_ERROR. For example,
 * 1017 matches BIGO_ERROR_CODE_IMPRESSION_REACH_LIMIT and becomes ADAPTER_AD_FREQUENCY_CAPPED.
 */
internal fun AdError.toCloudXError(): CloudXError {
    val errorCode = when (code) {
        1000 -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED
        1001 -> CloudXErrorCode.ADAPTER_BAD_REQUEST
        1003 -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        1004 ->  CloudXErrorCode.ADAPTER_NO_FILL
        1005 -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        1006 -> CloudXErrorCode.LOAD_FAILED

        2000 -> CloudXErrorCode.ADAPTER_AD_EXPIRED
        1011 -> CloudXErrorCode.ADAPTER_TIMEOUT
        2005 -> CloudXErrorCode.ADAPTER_MISSING_ACTIVITY
        2001 -> CloudXErrorCode.ADAPTER_MISSING_NATIVE_AD_ASSETS

        2002,
        2003,
        2004 -> CloudXErrorCode.ADAPTER_DISPLAY_FAILED

        1002,
        1007 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION

        BIGO_ERROR_CODE_EMPTY_APP_ID,
        BIGO_ERROR_CODE_INVALID_SLOT,
        BIGO_ERROR_CODE_SLOT_STATE_DISABLE,
        BIGO_ERROR_CODE_SLOT_TYPE_UNMATCHED -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION

        BIGO_ERROR_CODE_IMPRESSION_REACH_LIMIT -> CloudXErrorCode.ADAPTER_AD_FREQUENCY_CAPPED

        BIGO_ERROR_CODE_EMPTY_PAYLOAD,
        BIGO_ERROR_CODE_SLOT_EMPTY -> CloudXErrorCode.ADAPTER_INVALID_SERVER_EXTRAS

        BIGO_ERROR_CODE_ICON_ADS_FAILED -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_NO_CONFIG -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION

        BIGO_ERROR_CODE_REQUEST_TIMEOUT -> CloudXErrorCode.ADAPTER_TIMEOUT
        BIGO_ERROR_CODE_REQUEST_FAILED -> CloudXErrorCode.ADAPTER_SERVER_ERROR

        BIGO_ERROR_CODE_EMPTY_IMAGE_URL -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_IMAGE_DOWNLOAD_FAILED -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_INVALID_HTTP_URL -> CloudXErrorCode.LOAD_FAILED

        BIGO_ERROR_CODE_INVALID_DURATION -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_VIDEO_FAILED_NO_BACKUP -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_VIDEO_FAILED -> CloudXErrorCode.LOAD_FAILED
        BIGO_ERROR_CODE_SAB_NO_LAND_URL -> CloudXErrorCode.LOAD_FAILED

        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }
    // The original Bigo code and message survive in the text even when several codes collapse onto
    // one CloudX code such as LOAD_FAILED.
    return errorCode.toCloudXError(bigoErrorMessage())
}

/**
 * Ignores the Bigo code and always yields ADAPTER_DISPLAY_FAILED; only the message keeps the
 * original code.
 */
internal fun AdError.toCloudXDisplayError(): CloudXError =
    CloudXErrorCode.ADAPTER_DISPLAY_FAILED.toCloudXError(bigoErrorMessage())

/**
 * Produces a JSON object string with mediationName, mediationVersion (the passed sdkVersion) and
 * adapterVersion. The adapter version is a literal here, separate from
 * MetadataProvider.adapterVersion, so a version bump must change both.
 */
internal fun bigoMediationExt(sdkVersion: String): String = JSONObject()
    .put("mediationName", "CloudX")
    .put("mediationVersion", sdkVersion)
    .put("adapterVersion", "6.0.1.0")
    .toString()

/**
 * runCatching catches any Throwable from isInitialized, logs a warning when a logger is given and
 * answers false, so a failing query never propagates to the caller.
 */
internal fun bigoSdkReportsInitialized(logger: CloudXLogger? = null): Boolean =
    runCatching { BigoAdSdk.isInitialized() }
        .getOrElse {
            logger?.w("BigoAdSdk.isInitialized threw; treating the SDK as not initialized", it)
            false
        }

/**
 * Short-circuits: once Initializer has recorded success the SDK is not queried at all; otherwise
 * the SDK's own answer decides.
 */
internal fun isBigoSdkInitialized(logger: CloudXLogger? = null): Boolean =
    Initializer.initialized.get() || bigoSdkReportsInitialized(logger)
