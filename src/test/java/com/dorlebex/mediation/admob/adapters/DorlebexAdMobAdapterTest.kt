package com.dorlebex.mediation.admob.adapters

import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Dorlebex's AdMob adapter base: the tree holds no network adapter on it (GMA can't create the abstract base by
 * class name), so a format-less subclass names its tag.
 */
@RunWith(RobolectricTestRunner::class)
class DorlebexAdMobAdapterTest {

    /**
     * The base class is abstract, so this subclass only names its tag. Its load methods do nothing
     * because the tests cover only start-up, versions and the error helper.
     */
    private class TaggedAdapter : DorlebexAdMobAdapter() {
        override fun getTag() = "DorlebexTest"
        override fun loadBannerAd(c: MediationBannerAdConfiguration, cb: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>) = Unit
        override fun loadInterstitialAd(c: MediationInterstitialAdConfiguration, cb: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>) = Unit
        override fun loadRewardedAd(c: MediationRewardedAdConfiguration, cb: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>) = Unit
        override fun loadNativeAd(c: MediationNativeAdConfiguration, cb: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>) = Unit
    }

    @Test
    fun initializeSucceedsAndVersionsAreReadFromTheirFirstThreeParts() {
        // Callbacks add to this list, so one assertion checks which callback fired and how many
        // times.
        val events = mutableListOf<String>()
        val adapter = TaggedAdapter()
        // The configuration list is empty, yet start-up must still report success: no server
        // parameters are needed to initialize.
        adapter.initialize(RuntimeEnvironment.getApplication(), object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() { events += "initialized" }
            override fun onInitializationFailed(error: String) { events += "init failed: $error" }
        }, mutableListOf())

        assertEquals(listOf("initialized"), events)
        // Only major.minor.patch is compared, so the string has three parts.
        assertEquals("1.0.0", adapter.sdkVersionInfo.toString())
        // the adapter's version has four parts ("1.0.0.0"): the fourth is dropped
        assertEquals("1.0.0", adapter.versionInfo.toString())
        // The code is always 0, the message is passed through unchanged, and the domain is fixed.
        // "SDK not ready" gives "0 SDK not ready" plus that domain.
        val error = DorlebexAdMobAdapter.getDorlebexSDKInitError("SDK not ready")
        assertEquals("0 SDK not ready Dorlebex", "${error.code} ${error.message} ${error.domain}")
    }
}
