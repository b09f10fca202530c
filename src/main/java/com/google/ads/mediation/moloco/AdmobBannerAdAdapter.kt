/*
 * Loads a Moloco banner for an AdMob banner request and, once loaded, serves it to AdMob as a
 * MediationBannerAd. loadAndShow creates the banner and loads it with a listener; on success it
 * stores the banner and hands this adapter to AdMob, which later calls getView. The stored banner
 * is the state that getView and destroy share. After a successful load, Moloco show events are
 * forwarded to the AdMob banner callback as impressions, openings and clicks.
 */
package com.google.ads.mediation.moloco

import android.app.Activity
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Converts dp to pixels with the system display density, truncating the fraction: at density 2.75,
 * 320 becomes 880 and 50 becomes 137.
 */
private val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Loads a Moloco banner and exposes it to AdMob mediation.
 */
class AdmobBannerAdAdapter(
    private val logger: AdapterLogger,
    private val adOptions: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) : MediationBannerAd {

    private val adFormatType = AdFormatType.BANNER
    // Set only after a successful load and cleared by destroy.
    private var banner: Banner? = null

    // After this, getView throws until another load succeeds.
    fun destroy() {
        banner?.destroy()
        banner = null
    }

    // Needs a loaded banner: the non-null assertion throws if this is called before
    // onAdLoadSuccess or after destroy. The banner is wrapped in a FrameLayout fixed at 320 by 50
    // dp.
    override fun getView(): View {
        val newBannerView = banner!!
        val layout = FrameLayout(newBannerView.context)
        layout.layoutParams = ViewGroup.LayoutParams(
            320.toPx,
            50.toPx
        )
        layout.addView(newBannerView)
        return layout
    }

    fun loadAndShow(
        adUnitId: String,
        activity: Activity,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        val adapterLoggerMsg =
            "$adFormatType $adUnitId"
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg)
        val newBanner = Moloco.createBanner(activity, adUnitId)

        // With no banner object created, the request is reported as invalid server parameters and
        // no load is attempted.
        if (newBanner == null) {
            val adapterLoggerMsg2 =
                "$adFormatType Cannot create Banner object"
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
            callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
            return
        }

        val form = object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                val adapterLoggerMsg3 =
                    "$adFormatType "
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg3)
                // The banner is stored before onSuccess so getView has it if AdMob asks for the
                // view during that call; the callback that onSuccess returns is then needed to
                // build the show listener.
                banner = newBanner
                val adCallback = callback.onSuccess(this@AdmobBannerAdAdapter)
                newBanner.setAdShowListener(createAdViewAdShowListener(adFormatType, adCallback))
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                val adapterLoggerMsg3 =
                    "$adFormatType "
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg3)
                // The banner is not stored on failure, so getView stays unusable for this adapter.
                callback.onFailure(AdmobAdapter.adErrorNoFill)
            }
        }
        // The adapter options and the display manager name and version go to the loadAd extension
        // along with the listener above.
        newBanner.loadAd(activity, adFormatType, adUnitId, adOptions, displayManagerName, displayManagerVersion, form)
    }

    private fun createAdViewAdShowListener(
        adFormatType: AdFormatType,
        adCallback: MediationBannerAdCallback
    ): BannerAdShowListener = object : BannerAdShowListener {
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            val adapterLoggerMsg4 =
                "$adFormatType "
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg4)
            // Each show success reports an impression first, then reports the ad as opened.
            adCallback.reportAdImpression()
            adCallback.onAdOpened()
        }

        // Show failures are not forwarded to AdMob.
        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            //no callbacks
        }

        // Hiding the banner is not forwarded to AdMob.
        override fun onAdHidden(molocoAd: MolocoAd) {
            //no callbacks
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            val adapterLoggerMsg2 =
                "$adFormatType "
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adapterLoggerMsg2)
            adCallback.reportAdClicked()
        }
    }
}
