package com.google.ads.mediation.moloco

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.publisher.Moloco
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Moloco's AdMob adapter, created by class name as Google Mobile Ads creates it. */
@RunWith(RobolectricTestRunner::class)
class AdmobAdapterTest {

    /**
     * A real Activity is used because a load with only an application context fails with 105, as
     * the second test shows.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<String>()

    /**
     * Server parameters are string extras. An empty call gives a bundle with no "label", which the
     * adapter rejects with 102.
     */
    private fun params(vararg pairs: Pair<String, String>) = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }

    private fun startedAdapter(): Adapter {
        // The adapter is created by reflection from its class name. A rename, or a missing
        // no-argument constructor, fails here and not in production.
        val adapter = Class.forName("com.google.ads.mediation.moloco.AdmobAdapter").newInstance() as Adapter
        adapter.initialize(activity, object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() { events += "initialized" }
            override fun onInitializationFailed(error: String) { events += "init failed: $error" }
        }, mutableListOf(MediationConfiguration(params("parameter" to "moloco-app-key"))))
        return adapter
    }

    /** The adapter's and the Moloco SDK's start flags live for the process: leave them as a new one has them. */
    @After
    fun tearDown() {
        // Static state outlives a test within one JVM. This reset lets each test's initialize run
        // as if on a fresh process.
        AdmobAdapter.initialized.set(false)
        // Otherwise units added by one test would still fill loads in the next.
        Moloco.fillUnits.clear()
        // The SDK keeps its key and bid token in private static fields. Setting both to null by
        // reflection returns it to its unstarted state.
        listOf("appKey", "bidToken").forEach { Moloco::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
    }

    /**
     * Errors are written as "failed:<code> <message> <domain>", e.g. "failed:103 No fill
     * com.moloco.sdk".
     */
    private fun error(e: AdError) = "failed:${e.code} ${e.message} ${e.domain}"

    /**
     * Every show event is logged, so the assertions check both which events fire and their order.
     */
    private val rewardedShowCallback = object : MediationRewardedAdCallback {
        override fun reportAdImpression() { events += "impression" }
        override fun reportAdClicked() { events += "clicked" }
        override fun onAdOpened() { events += "opened" }
        override fun onAdClosed() { events += "closed" }
        override fun onAdFailedToShow(adError: AdError) { events += "show " + error(adError) }
        override fun onUserEarnedReward(rewardItem: RewardItem) { events += "reward:${rewardItem.amount}" }
        override fun onVideoStart() { events += "video start" }
        override fun onVideoComplete() { events += "video complete" }
    }

    /**
     * Returns null when the load fails, because only onSuccess sets the result.
     */
    private fun loadRewarded(adapter: Adapter, label: String): MediationRewardedAd? {
        var loaded: MediationRewardedAd? = null
        adapter.loadRewardedAd(MediationRewardedAdConfiguration(activity, params("label" to label), false),
            object : MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> {
                override fun onSuccess(mediationAd: MediationRewardedAd): MediationRewardedAdCallback {
                    events += "loaded"
                    loaded = mediationAd
                    return rewardedShowCallback
                }
                override fun onFailure(adError: AdError) { events += error(adError) }
            })
        // The result is delivered through the main looper. Idling it before returning makes
        // success or failure visible to the caller.
        shadowOf(Looper.getMainLooper()).idle()
        return loaded
    }

    @Test
    fun rewardedLoadFillsForAUnitWithInventoryAndShowsThroughTheCallback_otherwiseNoFill() {
        val adapter = startedAdapter()
        // Only labels in fillUnits get an ad. Any other unit is a no-fill (103).
        Moloco.fillUnits += "rewarded-unit"

        loadRewarded(adapter, "rewarded-unit")!!.showAd(activity)
        // Order matters: impression and opened come before the video, the reward of amount 1 comes
        // after the video completes, and closed comes last.
        assertEquals(listOf("initialized", "loaded", "impression", "opened", "video start", "video complete", "reward:1", "closed"), events)

        events.clear()
        // No-fill calls only onFailure, so no ad comes back and no show events follow.
        assertEquals(null, loadRewarded(adapter, "empty-unit"))
        assertEquals(listOf("failed:103 No fill com.moloco.sdk"), events)
    }

    @Test
    fun requestWithoutAdUnitOrActivityFailsWithTheAdaptersErrors() {
        val adapter = startedAdapter()
        val callback = object : MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> {
            override fun onSuccess(mediationAd: MediationInterstitialAd): MediationInterstitialAdCallback = error("no ad expected")
            override fun onFailure(adError: AdError) { events += error(adError) }
        }
        // With no "label", the load fails with 102 before the context is checked.
        adapter.loadInterstitialAd(MediationInterstitialAdConfiguration(activity, params(), false), callback)
        // With a label but only an Application context, the load fails with 105.
        adapter.loadInterstitialAd(MediationInterstitialAdConfiguration(RuntimeEnvironment.getApplication(), params("label" to "unit"), false), callback)
        assertEquals(listOf("initialized",
            "failed:102 Missing or invalid server parameters. com.moloco.sdk",
            "failed:105 Moloco requires an Activity context to load ads. com.moloco.sdk"), events)
    }
}
