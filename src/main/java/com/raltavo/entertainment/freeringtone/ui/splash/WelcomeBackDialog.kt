/*
 * Shows a full-screen welcome-back dialog with a continue button and, on devices not flagged as
 * unsecure, a native ad taken from the ad manager's live data. The view is inflated in
 * onCreateView. onViewCreated then starts observing the ad, wires the button and records the
 * screen. didShowNativeAd is set once an ad is bound, and onDestroy reads it to report a missing
 * ad.
 */
package com.raltavo.entertainment.freeringtone.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogWelcomeBackBinding
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.ScreenName
import javax.inject.Inject
import ads.AdManager
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import app.tracking.EventTracker as EventTrackingManager
import storage.LocalStorage
import app.util.HomeViewModel as AppSession
import analytics.AnalyticsReporter as AnalyticsManager

class WelcomeBackDialog : Hilt_WelcomeBackDialog() {
    companion object {
        const val TAG = "WelcomeBackDialog"
    }

    lateinit var binding: DialogWelcomeBackBinding

    @Inject
    lateinit var localStorage: LocalStorage

    @Inject
    lateinit var eventTrackingManager: EventTrackingManager

    private lateinit var viewModel: MainViewModel

    @JvmField
    var callback: (() -> Unit)? = null

    @Inject
    lateinit var adManager: AdManager

    override var canceledOnTouchOutside: Boolean = true
    override val layoutId: Int
        get() = R.layout.dialog_welcome_back
    /**
     * Once set to true it is never reset, so a single bound ad is enough to suppress the not-shown
     * report.
     */
    var didShowNativeAd: Boolean = false

    private fun registerListener() {
        binding.btnContinue.setOnClickListener {
            callback?.let {
                it.invoke()
                dismiss()
            }
        }
    }

    private fun loadNativeAd() {
        // Is un-secure
        if (AppSession.get().isUnsecureDevice)
            binding.rootViewAds.visibility = View.GONE
        else {
            // Observed with the view's lifecycle, so updates stop when the dialog's view is
            // destroyed.
            adManager.nativeBannerSplashLive.observe(viewLifecycleOwner) {
                val activity = activity ?: return@observe
                if (adManager.nativeBannerSplashLive.value == null) return@observe
                // Is un-secure
                if (AppSession.get().isUnsecureDevice)
                    binding.rootViewAds.visibility = View.GONE
                else {
                    binding.rootViewAds.visibility = View.VISIBLE
                    // A fresh ad view is inflated on every non-null emission, so each new value
                    // replaces what layoutAdsAb shows.
                    val adView = LayoutInflater.from(activity).inflate(R.layout.native_ad_layout_view, null) as NativeAdView
                    adManager.nativeBannerSplashLive.value?.apply {
                        adManager.showNativeAd(
                            adView,
                            binding.layoutAdsAb,
                            this,
                            false
                        )
                        didShowNativeAd = true
                    }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to the activity, so this dialog shares the same MainViewModel instance as the
        // host.
        viewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]
        binding = DialogWelcomeBackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadNativeAd()
        registerListener()
        eventTrackingManager.trackScreen(ScreenName.WELCOME_BACK)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsManager.logScreen("WelcomeBackScreen")
    }

    override fun onStart() {
        super.onStart()
        // Passes MATCH_PARENT for both width and height each time the dialog starts.
        setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // This fallback runs only when no native ad was bound for the whole life of the dialog: the
        // welcome ad is reported as not shown.
        if (!didShowNativeAd) {
            adManager.eventTracker.trackAdShow(AdsType.NATIVE, adManager.nativeWelcomeUnitLoaded, StatusType.NOK, StatusType.NOK, adPosition = UIType.WELCOME.value)
        }
    }
    override fun onBackPressed(): Boolean {
        return false
    }
}
