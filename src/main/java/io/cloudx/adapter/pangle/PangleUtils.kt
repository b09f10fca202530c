package io.cloudx.adapter.pangle

import android.os.Bundle

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

import org.json.JSONArray
import org.json.JSONObject

/**
 * Read from the "appID" key; null when absent.
 */
internal fun getPangleAppId(serverExtras: Bundle): String? =
    serverExtras.getString("appID")

/**
 * Used for both the top-level extras and each per-ad-unit bundle.
 */
internal fun getPanglePlacementId(serverExtras: Bundle): String? =
    serverExtras.getString("placement_id")

/**
 * The bidder's init data holds one bundle per ad unit; without one for [adUnitId] its own
 * placement_id, if any, is used.
 */
internal fun getPanglePlacementIdForAdUnit(serverExtras: Bundle, adUnitId: String): String? =
    serverExtras.getBundle(adUnitId)?.let { getPanglePlacementId(it) } ?: getPanglePlacementId(serverExtras)

/**
 * False when the key is absent.
 */
internal fun shouldAlwaysRewardUser(serverExtras: Bundle): Boolean =
    serverExtras.getBoolean("shouldAlwaysRewardUser", false)

/** Pangle's user data for mediated requests: the mediation's name and the adapter version. */
internal fun pangleMediationUserData(): String = JSONArray()
    .put(JSONObject().put("name", "mediation").put("value", "CloudX"))
    .put(JSONObject().put("name", "adapter_version").put("value", AdapterVersion))
    .toString()

/** Pangle load codes; a code with no branch is an internal error. */
internal fun toPangleCloudXError(code: Int, message: String?): CloudXError {
    // Only the listed codes get a specific CloudX code.
    val errorCode = when (code) {
        20001 -> CloudXErrorCode.ADAPTER_NO_FILL
        -2 -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        // All five codes map to one configuration error.
        40004, 40006, 40016, 40018, 40019 -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        50001 -> CloudXErrorCode.ADAPTER_SERVER_ERROR
        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }
    // Keeps Pangle's code in the message, e.g. "[Pangle] 20001: Unknown Pangle error" when message
    // is null.
    return errorCode.toCloudXError("[Pangle] $code: ${message ?: "Unknown Pangle error"}")
}

internal fun toCloudXError(code: CloudXErrorCode, message: String): CloudXError =
    code.toCloudXError(message)
