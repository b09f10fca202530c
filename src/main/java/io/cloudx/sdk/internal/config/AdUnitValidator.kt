package io.cloudx.sdk.internal.config

import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXErrorCode
import io.cloudx.sdk.toCloudXError
import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.util.CXResult

/**
 * Reusable generic ad unit validation functions.
 */

/**
 * Creates standard validation error for missing or wrong-type ad units.
 */
private fun Config.createAdUnitError(
    adUnitId: String,
    foundAdUnit: Config.AdUnit?,
    expectedAdType: AdType
): CloudXError? {
    // Null means the ad unit exists and matches the requested type.
    return when {
        foundAdUnit == null -> {
            // Format available ad units of the same type as requested
            val availableAdUnits = adUnits.filterValues { it.toAdType() == expectedAdType }.keys.joinToString(", ")
            CloudXErrorCode.INVALID_AD_UNIT.toCloudXError(
                "Ad unit '$adUnitId' not found in SDK configuration. Available ${expectedAdType.name} ad units: [$availableAdUnits]."
            )
        }

        foundAdUnit.toAdType() != expectedAdType -> {
            CloudXErrorCode.INVALID_AD_UNIT.toCloudXError(
                "Ad unit '$adUnitId' exists but has wrong ad type. " +
                        "Requested: ${expectedAdType.javaClass.simpleName}, " +
                        "Actual: ${foundAdUnit.toAdType()?.javaClass?.simpleName ?: "Unknown"}."
            )
        }

        else -> null
    }
}

/**
 * Exhaustive over every ad unit subclass, so adding a subclass without a branch fails to compile.
 */
internal fun Config.AdUnit.toAdType(): AdType? {
    return when (this) {
        is Config.AdUnit.AdView.Banner -> AdType.AdView.Banner
        is Config.AdUnit.AdView.MREC -> AdType.AdView.MREC
        is Config.AdUnit.Interstitial -> AdType.Interstitial
        is Config.AdUnit.Rewarded -> AdType.Rewarded
        is Config.AdUnit.AppOpen -> AdType.AppOpen
        is Config.AdUnit.Native -> AdType.Native
    }
}

/**
 * Generic ad unit validation function that works for all ad types.
 */
internal fun Config.validateAdUnit(
    adUnitId: String,
    expectedAdType: AdType
): CXResult<Config.AdUnit> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, expectedAdType)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        // Cannot throw: a null ad unit always produces an error and takes the failure branch.
        CXResult.Success(requireNotNull(foundAdUnit))
    }
}

/**
 * Validates and retrieves ad view ad unit from the SDK configuration.
 * Generic function that works for both banner and MREC ad units.
 */
internal fun Config.validateAdViewAdUnit(
    adUnitId: String,
    expectedAdType: AdType
): CXResult<Config.AdUnit.AdView> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, expectedAdType)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        // The cast holds only when expectedAdType is an AdView type; a non-AdView type that
        // matches passes validation and then fails this cast.
        CXResult.Success(foundAdUnit as Config.AdUnit.AdView)
    }
}

/**
 * Validates and retrieves app open ad unit from the SDK configuration.
 * Returns the typed AppOpen ad unit or an error if not found or wrong type.
 */
internal fun Config.validateAppOpenAdUnit(
    adUnitId: String
): CXResult<Config.AdUnit.AppOpen> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, AdType.AppOpen)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        // Safe cast by construction: a matching AppOpen type implies the AppOpen subclass.
        CXResult.Success(foundAdUnit as Config.AdUnit.AppOpen)
    }
}

/**
 * Validates and retrieves interstitial ad unit from the SDK configuration.
 * Returns the typed Interstitial ad unit or an error if not found or wrong type.
 */
internal fun Config.validateInterstitialAdUnit(
    adUnitId: String
): CXResult<Config.AdUnit.Interstitial> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, AdType.Interstitial)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        CXResult.Success(foundAdUnit as Config.AdUnit.Interstitial)
    }
}

/**
 * Validates and retrieves native ad unit from the SDK configuration.
 */
internal fun Config.validateNativeAdUnit(
    adUnitId: String
): CXResult<Config.AdUnit.Native> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, AdType.Native)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        CXResult.Success(foundAdUnit as Config.AdUnit.Native)
    }
}

/**
 * Validates and retrieves rewarded ad unit, failing when missing or of another type.
 */
internal fun Config.validateRewardedAdUnit(
    adUnitId: String
): CXResult<Config.AdUnit.Rewarded> {
    val foundAdUnit = adUnits[adUnitId]
    val error = createAdUnitError(adUnitId, foundAdUnit, AdType.Rewarded)

    return if (error != null) {
        CXResult.Failure(error)
    } else {
        CXResult.Success(foundAdUnit as Config.AdUnit.Rewarded)
    }
}
