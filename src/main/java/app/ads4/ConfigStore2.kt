/*
 * Holds process-wide ad state in one singleton: load, show, click and fetch times, impression
 * counters and caps, attribution strings, per-format and feature flags, event rules and filters,
 * and fixed unit ids. Callers read and write every mutable field directly, so they all share one
 * copy for the life of the process, and nothing here persists it. The gate queries at the end
 * derive their answers from these fields.
 */
package app.ads4

import com.tp.tracking.event.PopUpReward
import events.EventFilter
import events.EventRule

object ConfigStore2 {
    /**
     * Each time starts at 0L, meaning nothing has been recorded yet; this code does not fix their
     * unit.
     */
    var lastLoadTime: Long = 0L
    var lastShowTime: Long = 0L
    var lastClickTime: Long = 0L
    var lastFetchTime: Long = 0L

    var consentGiven: Boolean = false
    var remoteEnabled: Boolean = false
    var adBlockerDetected: Boolean = false

    var showNative: Boolean = false
    var showBanner: Boolean = false
    var showInterstitial: Boolean = false
    var showRewarded: Boolean = false
    var showOpenAd: Boolean = false

    /**
     * Counters and limits start at zero; nothing here increments a counter or compares one with
     * maxPerDay, maxPerSession or pageLimit.
     */
    var adImpressionCount: Int = 0
    var maxPerDay: Int = 0
    var maxPerSession: Int = 0
    var nativeImpressionCount: Int = 0
    var bannerImpressionCount: Int = 0
    var pageLimit: Int = 0
    var timeoutSec: Int = 0
    var refreshCount: Int = 0

    var firstLaunch: Boolean = true

    var adid: String = ""
    var network: String = ""
    var campaign: String = ""
    var adgroup: String = ""
    var popUpReward: PopUpReward = PopUpReward.NONE

    // Write-only: exposed through a setter alone
    private var rewardEnabled = true
    var tutorialShown = true
    var clickTracking = true
    var autoPlay = true
    var preloadEnabled = true
    var analyticsEnabled = true
    var logEvents = true
    var vibrateOnReward = true
    var bannerReloadEnabled = true
    var interstitialEnabled = true
    var nativeEnabled = true
    var openAdEnabled = true
    val fullscreenAdEnabled = true

    // Write-only: exposed through a setter alone
    private var consentRequired = true
    var exitPromptEnabled = true
    var skipEnabled = true
    var shakeEnabled = true
    var nightMode = true
    val hapticEnabled = true
    var soundEnabled = true
    var dismissEnabled = true
    var splashEnabled = true

    /**
     * 20000 ms is a 20-second interval; callers may overwrite it.
     */
    var refreshIntervalMs: Long = 20000L
    var cacheEnabled = true
    var prefetchEnabled = true
    var countdownEnabled = true
    var bannerEnabled = true
    var videoAdsEnabled = true

    /**
     * Both lists start empty, so there are no rules or filters to apply until a caller assigns
     * lists.
     */
    var eventRules: List<EventRule> = emptyList()
    var eventFilters: List<EventFilter> = emptyList()

    val debugLogging = true
    val pauseOnBackground = true
    val autoReload = true

    val apiKeyPrimary: String = "PLACEHOLDER_ID_1"
    val apiKeySecondary: String = "PLACEHOLDER_ID_2"
    val endpointUrl: String = "PLACEHOLDER_ID_3"
    val trackingId: String = "PLACEHOLDER_ID_4"
    val placementId: String = "PLACEHOLDER_ID_5"
    val secretKey: String = "PLACEHOLDER_ID_6"

    val testMode: Boolean = true
    val bannerAdUnit: String = "PLACEHOLDER_ID_7"
    val interstitialAdUnit: String = "PLACEHOLDER_ID_8"
    val rewardAdUnit: String = "PLACEHOLDER_ID_9"
    val nativeAdUnit: String = "PLACEHOLDER_ID_10"
    val openAdUnit: String = "PLACEHOLDER_ID_11"
    val splashAdUnit: String = "PLACEHOLDER_ID_12"

    fun setRewardEnabled(value: Boolean) {
        rewardEnabled = value
    }

    fun setConsentRequired(value: Boolean) {
        consentRequired = value
    }

    // The ad gates the arbiters and loaders read. The VIP flag follows AdManager.setVip and is the
    // one the loaders read as remoteEnabled (no ad request while it is set); ads may be requested
    // once consent is given; CloudX takes part under the same flags that start it
    // (ads/InitializeAdsCoroutine).
    fun setVip(value: Boolean) {
        remoteEnabled = value
    }

    /**
     * Reads the same field that setVip writes, so after setVip(true) both isVip() and
     * remoteEnabled are true.
     */
    fun isVip(): Boolean = remoteEnabled

    /**
     * Consent is the only input here; neither the VIP flag nor the show flags change the answer.
     */
    fun canRequestAd(): Boolean = consentGiven

    /**
     * Both operands are constant true vals, so this always returns true.
     */
    fun isCloudXEnabled(): Boolean = debugLogging || pauseOnBackground
}
