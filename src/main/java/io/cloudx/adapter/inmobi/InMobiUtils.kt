/*
 * Reads InMobi settings from a server-extras Bundle by fixed keys and converts InMobi request
 * statuses into CloudX errors. It also builds the extras map attached to each ad request. The
 * rewarded adapter uses the placement-ID reader, the always-reward flag, the error conversion and
 * the extras builder.
 */
package io.cloudx.adapter.inmobi

import android.os.Bundle

import com.inmobi.ads.InMobiAdRequestStatus

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError

/**
 * `getString` returns null when the key is absent.
 */
internal fun Bundle.getInMobiPartnerName(): String? {
    return getString("tp")
}

internal fun Bundle.getInMobiAccountId(): String? {
    return getString("accountId")
}

internal fun Bundle.getInMobiPlacementIds(): List<String>? {
    // The string array is copied into a List, and the result is null when the key is absent.
    return getStringArray("placementIds")?.toList()
}

internal fun Bundle.getInMobiPlacementId(): Long? {
    // Gives null both when the key is missing and when the text is not a valid Long. A value of
    // "007" parses to 7.
    return getString("placement_id")?.toLongOrNull()
}

internal fun Bundle.shouldAlwaysRewardUser(): Boolean {
    // Defaults to false when the key is absent.
    return getBoolean("shouldAlwaysRewardUser", false)
}

internal fun InMobiAdRequestStatus.convertToCloudXError(): CloudXError {
    // Misused-state statuses map to `ADAPTER_INVALID_LOAD_STATE`. Configuration and monetization
    // problems map to `ADAPTER_INVALID_CONFIGURATION`. Network, timeout, server, fill and
    // bad-request statuses get their own codes. Every other listed status and any unlisted one
    // fall to `ADAPTER_INTERNAL_ERROR`.
    val cloudXErrorCode = when (statusCode) {
        InMobiAdRequestStatus.StatusCode.AD_ACTIVE -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE -> CloudXErrorCode.ADAPTER_AD_EXPIRED
        InMobiAdRequestStatus.StatusCode.CALLED_FROM_WRONG_THREAD -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.CONFIGURATION_ERROR -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        InMobiAdRequestStatus.StatusCode.EARLY_REFRESH_REQUEST -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        InMobiAdRequestStatus.StatusCode.GDPR_COMPLIANCE_ENFORCED -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.GET_SIGNALS_CALLED_WHILE_LOADING -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.INVALID_RESPONSE_IN_LOAD -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.LOAD_WITH_RESPONSE_CALLED_WHILE_LOADING -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        InMobiAdRequestStatus.StatusCode.LOW_MEMORY -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.MISSING_REQUIRED_DEPENDENCIES -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.MONETIZATION_DISABLED -> CloudXErrorCode.ADAPTER_INVALID_CONFIGURATION
        InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE -> CloudXErrorCode.ADAPTER_NO_CONNECTION
        InMobiAdRequestStatus.StatusCode.NO_ERROR -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
        InMobiAdRequestStatus.StatusCode.NO_FILL -> CloudXErrorCode.ADAPTER_NO_FILL
        InMobiAdRequestStatus.StatusCode.REPETITIVE_LOAD -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        InMobiAdRequestStatus.StatusCode.REQUEST_INVALID -> CloudXErrorCode.ADAPTER_BAD_REQUEST
        InMobiAdRequestStatus.StatusCode.REQUEST_PENDING -> CloudXErrorCode.ADAPTER_INVALID_LOAD_STATE
        InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT -> CloudXErrorCode.ADAPTER_TIMEOUT
        InMobiAdRequestStatus.StatusCode.SERVER_ERROR -> CloudXErrorCode.ADAPTER_SERVER_ERROR
        else -> CloudXErrorCode.ADAPTER_INTERNAL_ERROR
    }

    // The InMobi status code and message are kept in the error text, whichever CloudX code was
    // chosen.
    return cloudXErrorCode.toCloudXError("[InMobi] code=$statusCode, message=$message")
}

/**
 * The partner name is added under "tp" only when it is non-null and non-empty. The SDK version is
 * always written under both "tp-v" and "tp-ver". With no partner name the map therefore holds just
 * those two version entries.
 */
internal fun getInMobiExtras(sdkVersion: String): Map<String, String> {
    return buildMap {
        Initializer.getPartnerName()?.let {
            if (it.isNotEmpty()) {
                put("tp", it.toString())
            }
        }
        put("tp-v", sdkVersion)
        put("tp-ver", sdkVersion)
    }
}
