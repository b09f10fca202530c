/*
 * Reads Mintegral settings from server-extras bundles, packs a creative ID into load extras and
 * turns Mintegral error text into CloudX errors. Each getter returns null when its key is absent,
 * and the reward flag defaults to false.
 */
package io.cloudx.adapter.mintegral

import android.os.Bundle

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

fun Bundle.getMintegralAppId(): String? {
    return getString("appID")
}

fun Bundle.getMintegralAppKey(): String? {
    return getString("appKey")
}

fun Bundle.getMintegralPlacementId(): String? {
    return getString("placement_id")
}

fun Bundle.getMintegralAdUnitId(): String? {
    return getString("ad_unit_id")
}

fun Bundle.shouldAlwaysRewardUser(): Boolean {
    return getBoolean("shouldAlwaysRewardUser", false)
}

/**
 * Null or blank IDs give a null Bundle instead of an empty one: "  " yields null, "abc" yields a
 * one-entry bundle with creative_id=abc.
 */
fun mintegralCreativeIdExtras(creativeId: String?): Bundle? {
    return creativeId
        ?.ifBlank { null }
        ?.let { Bundle(1).apply { putString("creative_id", it) } }
}

// Maps a Mintegral error message to the matching CloudX error code.
fun String?.toMintegralError(): CloudXError {
    // A null message gets fixed text and then goes through the same matching.
    val rawMessage = this ?: "Unknown Mintegral error"
    // Branches are tested top to bottom and the first match wins. Only "init error" must match
    // exactly; the rest are substring checks, and the network, request-parameter and load-timeout
    // phrases ignore case. For example, "Load Timeout" gives ADAPTER_TIMEOUT, and text matching
    // nothing gives ADAPTER_INTERNAL_ERROR, with the raw text kept after the prefix.
    return when {
        rawMessage == "init error" ||
            rawMessage.contains("EXCEPTION_IV_RECALLNET_INVALIDATE") -> CloudXErrorCode.ADAPTER_NOT_INITIALIZED

        rawMessage.contains("no ads available can show") ||
            rawMessage.contains("no ads available") ||
            rawMessage.contains("no server ads available") ||
            rawMessage.contains("no ads source") ||
            rawMessage.contains("load no ad") ||
            rawMessage.contains("EXCEPTION_RETURN_EMPTY") -> CloudXErrorCode.ADAPTER_NO_FILL

        rawMessage.contains("network exception", ignoreCase = true) ||
            rawMessage.contains("Network error,I/O exception") -> CloudXErrorCode.ADAPTER_NO_CONNECTION

        rawMessage.contains("request parameter is null", ignoreCase = true) -> CloudXErrorCode.ADAPTER_BAD_REQUEST

        rawMessage.contains("load timeout", ignoreCase = true) ||
            rawMessage.contains("EXCEPTION_TIMEOUT") -> CloudXErrorCode.ADAPTER_TIMEOUT

        rawMessage.contains("EXCEPTION_SIGN_ERROR") ||
            rawMessage.contains("EXCEPTION_UNIT_NOT_FOUND") ||
            rawMessage.contains("EXCEPTION_UNIT_ID_EMPTY") ||
            rawMessage.contains("EXCEPTION_UNIT_NOT_FOUND_IN_APP") ||
            rawMessage.contains("EXCEPTION_UNIT_ADTYPE_ERROR") ||
            rawMessage.contains("EXCEPTION_APP_ID_EMPTY") ||
            rawMessage.contains("EXCEPTION_APP_NOT_FOUND") ||
            rawMessage.contains("UnitId is null") -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION

        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }.toCloudXError("[Mintegral] $rawMessage")
}
