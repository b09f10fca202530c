/*
 * Converts between AppLovin MAX types and CloudX types. It reads the trimmed ad unit ID and app
 * key from server extras, maps MAX error codes onto CloudX error codes, and copies ad, reward and
 * raw error data into CloudX-facing objects.
 */
package io.cloudx.mediator.applovin

import android.os.Bundle

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.CloudXReward
import io.cloudx.sdk.mediator.CloudXMediatorAdInfo
import io.cloudx.sdk.toCloudXError

internal fun Bundle.extractAdUnitId(): String? = getTrimmedString("adUnitId")

internal fun Bundle.extractAppKey(): String? = getTrimmedString("appKey")

/**
 * Missing, empty or whitespace-only values become null; for example "  abc " yields "abc" and "
 * " yields null.
 */
private fun Bundle.getTrimmedString(key: String): String? =
    getString(key)?.trim()?.takeIf { it.isNotEmpty() }

internal fun MaxError.toLoadError(): CloudXError {
    // Any MAX code not listed falls through to MEDIATOR_INTERNAL_ERROR; the MAX message is kept
    // either way.
    val errorCode = when (code) {
        204 -> CloudXErrorCode.MEDIATOR_NO_FILL
        -1009, -1000 -> CloudXErrorCode.MEDIATOR_NO_CONNECTION
        -1001 -> CloudXErrorCode.MEDIATOR_TIMEOUT
        -5603 -> CloudXErrorCode.MEDIATOR_INVALID_CONFIGURATION

        else -> CloudXErrorCode.MEDIATOR_INTERNAL_ERROR
    }
    return errorCode.toCloudXError(message = message)
}

internal fun MaxError.toDisplayError(): CloudXError {
    // Only one code is singled out as not ready; every other display failure becomes
    // MEDIATOR_DISPLAY_FAILED.
    val errorCode = when (code) {
        -24 -> CloudXErrorCode.MEDIATOR_AD_NOT_READY
        else -> CloudXErrorCode.MEDIATOR_DISPLAY_FAILED
    }
    return errorCode.toCloudXError(message = message)
}

internal fun MaxAd.toAdInfo(adFormat: CloudXAdFormat): CloudXMediatorAdInfo {
    return AppLovinMediatorAdInfo(
        adFormat = adFormat,
        mediatorAdUnitId = adUnitId,
        placement = placement,
        networkName = networkName,
        networkPlacement = networkPlacement,
        creativeId = creativeId,
        revenue = revenue,
        revenuePrecision = revenuePrecision,
    )
}

internal fun MaxReward.toReward(): CloudXReward = AppLovinReward(amount = amount, label = label)

/**
 * Carries the raw MAX and mediated network codes and messages alongside the mapped CloudX error.
 */
internal fun MaxError.toErrorBundle(): Bundle =
    Bundle().apply {
        putInt("maxErrorCode", code)
        putString("maxErrorMessage", message)
        putInt("maxMediatedNetworkErrorCode", mediatedNetworkErrorCode)
        putString("maxMediatedNetworkErrorMessage", mediatedNetworkErrorMessage)
    }
