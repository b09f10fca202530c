/*
 * Loads one native ad at a time from an ordered list of ad unit IDs, caches it in an AdsModel with
 * a display count and lifetime, and later inflates and binds it into a caller's container.
 * loadNativeListAds works through the list: on failure it advances indexIdAds and calls itself
 * again, and on success it resets the index, replaces the cached ad and notifies the listener.
 * showNativeList reads the same cache and raises its display count, and together with expiry that
 * count decides whether the next load call is skipped. isLoading, indexIdAds, adUnitId and
 * adPosition are shared between the load path, the show path and the SDK callbacks, and every
 * report is gated by ConfigStore2 flags.
 */
package ads2

import ads.AdEventListener
import ads.BannerAdBase
import ads.MonitoringEventLogger
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import app.adjust.AdjustManager
import app.ads4.AdFormat2
import app.ads4.ConfigStore2
import app.ads4.NativeAdBinder
import app.ads4.TrackingLog
import app.tracking.EventTracker
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.VideoOptions
import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import nativeads.NativeAd2
import nativeads.NativeAdEventCallback
import nativeads.NativeAdLoadCallback
import nativeads.NativeAdLoaders
import nativeads.NativeAdRequest
import adviews.NativeAdLayouts
import adviews.NativeAdViewIds

/**
 * maxDisplayNative caps how many times one cached ad can be shown before a load call may replace
 * it, and lifeTimeNative is given to each new AdsModel as its lifetime.
 */
class NativeListAdLoader constructor(
    private val context: Context,
    val eventTrackingManager: EventTracker,
    private val retryLoad: Int,
    private val delayRetry: Long,
    private val maxDisplayNative: Int,
    private val lifeTimeNative: Long

) :
    BannerAdBase(context) {
    /**
     * The only cached ad. It is null until the first successful load, and each later success
     * destroys the old ad before replacing it.
     */
    private var adsModel: AdsModel? = null
    /**
     * The unit named in show, click and revenue reports. It is set when each load starts and by
     * setNativeId, so it names the latest unit, not always the unit of the ad on screen.
     */
    private var adUnitId: String = ""
    /**
     * True from the moment a request is issued until either load callback runs, so overlapping
     * calls return without a second request.
     */
    private var isLoading: Boolean = false
    /**
     * Index into the unit list of the next unit to try. It is reset to 0 after a success or once
     * the list is used up.
     */
    private var indexIdAds = 0

    /**
     * Reported with each load event and reset to 0 after a successful load.
     */
    private var countReload = 0

    // Number of load requests issued
    private var loadCount = 0

    /**
     * -1 means no show attempt has failed yet. The first failed show sets it to 0, and every later
     * showNativeList call raises it by one. For example -1, then a miss gives 0, and the next two
     * calls give 1 and 2.
     */
    private var adsIndex = -1

    /**
     * Start times of the two most recent load requests. Their gap is reported in milliseconds:
     * requests at 1000 and 4500 report 3500.
     */
    var previousLoadTime = System.currentTimeMillis()
        private set
    var loadTime = System.currentTimeMillis()
        private set

    private var listIdAds: List<String> = emptyList()

    /**
     * Placement of the latest load, reported in click and show events.
     */
    private var adPosition = UIType.LIST


    /**
     * Registers revenue, click and impression reporting on the ad, wires the layout's child views
     * and fills them, then logs a show. A null ad returns at once and leaves the view untouched.
     */
    private fun bindNativeAd(
        nativeAd: NativeAd2?,
        nativeAdView: NativeAdView,
        adPositionEvent: String
    ) {
        if (nativeAd == null) {
            return
        }
        nativeAd.setAdEventCallback(object : NativeAdEventCallback {
            override fun onAdPaid(value: AdValue) {
                super.onAdPaid(value)
                val adapterResponseInfo = nativeAd.responseInfo.c()

                // Without adapter info, the source name and id are reported as empty strings.
                val adSourceName = adapterResponseInfo?.h() ?: ""
                val adSourceId = adapterResponseInfo?.f() ?: ""

                // Micros are divided by 1,000,000 to give currency units, so 25,000 micros is
                // reported as 0.025, and the precision is sent as its enum ordinal.
                MonitoringEventLogger.recordAdImpression(
                    "native",
                    (value.valueMicros / 1000000.0),
                    value.precisionType.ordinal.toDouble(),
                    adUnitId,
                    adSourceName,
                    adSourceId,
                    ConfigStore2.nativeImpressionCount
                )
                eventTrackingManager.trackAdImpression(
                    AdsType.NATIVE,
                    adPositionEvent,
                    value.valueMicros / 1000000.0,
                    value.precisionType.ordinal.toDouble(),
                    adUnitId,
                    adSourceName,
                    adSourceId,
                    ConfigStore2.nativeImpressionCount
                )


                revenueStore().addRevenue(
                    value.valueMicros / 1000000.0,
                    value.currencyCode,
                    AdFormat2.NATIVE
                )
                AdjustManager.trackAdRevenue(value)

                // Adds this payment to the daily total that revenueStore reports. For example
                // 0.008 + 0.003 = 0.011, which reaches the 0.01 threshold, so the conversion event
                // is sent with 0.011.
                val newAdsValue = revenueStore().dailyRevenue() + value.valueMicros / 1000000.0

                if (newAdsValue.toFloat() >= 0.01) {

                    eventTrackingManager.sendEvent(
                        "ev2_g9_daily_ads_rev", ConversionEvent.builder()
                            .value(newAdsValue.toFloat().toDouble())
                            .currency(value.currencyCode).build()
                    )

                }

            }

            override fun onAdClicked() {

                // Clicks are reported only while showNative is set, and they carry the adUnitId
                // field and adPosition of the latest load.
                if (ConfigStore2.showNative) {
                    eventTrackingManager.trackAdClick(
                        adUnitId,
                        AdsType.NATIVE.value,
                        adPosition.value
                    )

                    MonitoringEventLogger.recordAdClick(
                        adUnitId,
                        AdsType.NATIVE.value,
                        adPosition.value
                    )
                }
            }

            override fun onAdImpression() {

                // This global count is passed into the next paid-event reports.
                ConfigStore2.nativeImpressionCount++
                TrackingLog.warnTagged(
                    "AdManager",
                    "3ID ConceptAds ----> NativeListAds onAdImpression"
                )

            }

        })

        // Child views are looked up in the freshly inflated layout. An id the layout lacks yields
        // null, and the safe casts below then skip that view.
        nativeAdView.bodyView = nativeAdView.findViewById(NativeAdViewIds.adBody)
        nativeAdView.callToActionView = nativeAdView.findViewById(NativeAdViewIds.adCallToAction)
        nativeAdView.headlineView = nativeAdView.findViewById(NativeAdViewIds.adHeadline)
        nativeAdView.iconView = nativeAdView.findViewById(NativeAdViewIds.adIcon)

        nativeAdView.starRatingView = nativeAdView.findViewById(NativeAdViewIds.adStars)



        (nativeAdView.callToActionView as? TextView)?.text = nativeAd.callToAction



        // Only an icon with a drawable is set; otherwise the image view keeps whatever it had.
        nativeAd.icon?.let { icon ->

            val drawable = icon?.drawable
            drawable?.let {

                (nativeAdView.iconView as? ImageView)?.setImageDrawable(drawable)

            }


        }


        // The rating arrives as a number and is converted to Float for the RatingBar.
        nativeAd.starRating?.let { rating ->
            val ratingFloat = rating.toFloat()

            (nativeAdView.starRatingView as? RatingBar)?.rating = ratingFloat

        }

        (nativeAdView.advertiserView as? TextView)?.text = nativeAd.advertiser
        (nativeAdView.headlineView as? TextView)?.text = nativeAd.headline
        (nativeAdView.bodyView as? TextView)?.text = nativeAd.body

        (nativeAdView.advertiserView as? TextView)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.advertiser
        )
        (nativeAdView.bodyView as? TextView)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.body
        )
        (nativeAdView.callToActionView as? TextView)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.callToAction
        )
        (nativeAdView.headlineView as? TextView)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.headline
        )
        (nativeAdView.iconView as? ImageView)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.icon
        )
        (nativeAdView.starRatingView as? RatingBar)?.visibility = NativeAdBinder.visibilityOf(
            nativeAd.starRating
        )


        //  MediaView in the NativeAdView.
        val mediaView: MediaView = nativeAdView.findViewById(NativeAdViewIds.adMedia)

        nativeAdView.c(nativeAd, mediaView)
        // Counts every bind, whether or not the show events below are sent.
        ConfigStore2.adImpressionCount++
        if (ConfigStore2.skipEnabled && ConfigStore2.showRewarded) {
            // The success show event is sent only when skipEnabled and showRewarded are both set.
            // It reports the current adsIndex and records consent as OK or NOK.
            eventTrackingManager.trackAdShow(
                AdsType.NATIVE,
                adUnitId,
                StatusType.OK,
                StatusType.OK,
                null,
                adPosition.value,
                adsIndex,
                null,
                if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }

        // The monitoring copy of the show is gated by showOpenAd instead of showRewarded, and it
        // always reports 0 in place of adsIndex.
        if (ConfigStore2.skipEnabled && ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnitId,
                ContentType.ADS.value,
                "Admob",
                AdsType.NATIVE.value,
                StatusType.OK.value.toString(),
                StatusType.OK.value.toString(),
                adPosition.value,
                0,
                (if (ConfigStore2.consentGiven) StatusType.OK.value else StatusType.NOK.value).toString()
            )
        }
    }


    /**
     * Issues at most one request per call. Failures chain through the list by recursion, and
     * success goes back to the caller through listener.onAdLoaded. Nothing loads while
     * remoteEnabled is set or consent has not been given.
     */
    fun loadNativeListAds(
        listIdAds: List<String>,
        listener: AdEventListener,
        fromRetry: Boolean,
        adPosition: UIType
    ) {
        if (ConfigStore2.remoteEnabled || !ConfigStore2.consentGiven) {
            return
        }
        // The parameter shadows the field, so the qualified this is needed to store the list.
        this@NativeListAdLoader.listIdAds = listIdAds
        // A cached ad that has not reached its display limit is reused
        if (adsModel != null && fromRetry == false) {
            // An unexpired cached ad shown fewer than maxDisplayNative times blocks a new load. Passing
            // fromRetry = true skips this check and forces a reload.
            if (adsModel!!.countDisplay < maxDisplayNative && !adsModel!!.isExpired()) {
                TrackingLog.warnTagged(
                    "AdManager",
                    "ConceptAds ==== return loadNativeListAds numberDisplay: ${adsModel?.countDisplay} checkTimeLoadNative: ${adsModel?.isExpired} "
                )
                return
            }
        }

        // The end of a failure chain. With three units failing at indexes 0, 1 and 2, the index
        // reaches 3, is reset to 0 and the call stops, and the listener is never called.
        if (indexIdAds >= listIdAds.size) {
            indexIdAds = 0
            return
        }
        // Checked after the index so a call on a used-up list still resets it. A call while
        // loading is dropped, not queued.
        if (isLoading) {
            return
        }
        isLoading = true
        adUnitId = listIdAds[indexIdAds]
        // Captured locally so the callbacks report the unit this request used, even if adUnitId
        // changes later.
        val adUnit = listIdAds[indexIdAds]
        this@NativeListAdLoader.adPosition = adPosition
        TrackingLog.warnTagged(
            "AdManager",
            "3ID ConceptAds ----> Start load NativeListAds ads indexIdAds: $indexIdAds, adUnit = $adUnit"
        )


        val videoOptions = VideoOptions.Builder().d(true).build()

        val nativeAdRequest =
            NativeAdRequest.Builder(adUnit, listOf(NativeAd2.NativeAdType.NATIVE))
                .setVideoOptions(videoOptions)
                .build()

        NativeAdLoaders.LOADER.load(nativeAdRequest, object : NativeAdLoadCallback {
            override fun onNativeAdLoaded(nativeAd2: NativeAd2) {


                TrackingLog.warnTagged(
                    "AdManager",
                    "3ID ConceptAds ----> load NativeListAds successfully:${nativeAd2.headline} indexIdAds: $indexIdAds, adUnit = $adUnit"
                )
                // Cleared before the listener runs, so a load started from onAdLoaded is not
                // blocked by this flag. A non-retry call would still stop at the cache check,
                // because the new ad has 0 displays.
                isLoading = false

                // The previous ad is destroyed before the reference is dropped.
                adsModel?.let {
                    TrackingLog.warnTagged("AdManager", "3ID ConceptAds ----> Release Native List")
                    adsModel?.ads?.destroy()
                    adsModel = null
                }


                // A new ad starts with 0 displays and the current time as its load time.
                adsModel = AdsModel(
                    nativeAd2, 0, System.currentTimeMillis(), lifeTimeNative
                )
                listener.onAdLoaded()

                // The next load starts again from the first, most preferred unit.
                indexIdAds = 0

                // Load success is tracked only while showInterstitial is set, and the monitoring
                // copy only while showOpenAd is set.
                if (ConfigStore2.showInterstitial) {
                    eventTrackingManager.trackAdLoad(
                        adUnit, ContentType.ADS,
                        AdsType.NATIVE, StatusType.OK, countReload,
                        if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                        null, adPosition.value,
                        (loadTime - previousLoadTime).toInt(), loadCount
                    )
                }


                if (ConfigStore2.showOpenAd) {
                    MonitoringEventLogger.recordAdLoad(
                        adUnit,
                        ContentType.ADS.value,
                        "Admob",
                        AdsType.NATIVE.value,
                        StatusType.OK.value.toString()
                    )
                }

                countReload = 0
                // Click and impression reporting for the loaded ad. Clicks here carry the locally
                // captured unit and position, not the fields.
                nativeAd2.setAdEventCallback(object : NativeAdEventCallback {
                    override fun b() {
                    }

                    override fun d() {
                    }

                    override fun onAdClicked() {

                        if (ConfigStore2.showNative) {
                            eventTrackingManager.trackAdClick(
                                adUnit,
                                AdsType.NATIVE.value,
                                adPosition.value
                            )

                            MonitoringEventLogger.recordAdClick(
                                adUnit,
                                AdsType.NATIVE.value,
                                adPosition.value
                            )
                        }
                    }

                    override fun onAdImpression() {

                        ConfigStore2.nativeImpressionCount++
                        TrackingLog.warnTagged(
                            "AdManager",
                            "3ID ConceptAds ----> NativeListAds onAdImpression"
                        )

                    }

                })
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {

                // Cleared first so the recursive call below can issue its own request.
                isLoading = false
                if (ConfigStore2.showInterstitial) {
                    eventTrackingManager.trackAdLoad(
                        adUnit,
                        ContentType.ADS,
                        AdsType.NATIVE,
                        StatusType.NOK,
                        countReload,
                        if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                        null,
                        adPosition.value,
                        (loadTime - previousLoadTime).toInt(),
                        loadCount
                    )
                }


                if (ConfigStore2.showOpenAd) {
                    MonitoringEventLogger.recordAdLoad(
                        adUnit,
                        ContentType.ADS.value,
                        "Admob",
                        AdsType.NATIVE.value,
                        StatusType.NOK.value.toString(),
                        adPosition.value,
                        countReload,
                        (loadTime - previousLoadTime).toInt(),
                        loadCount
                    )
                }
                TrackingLog.warnTagged(
                    "AdManager",
                    "3ID ConceptAds ----> NativeListAds indexIdAds: $indexIdAds, adUnit = $adUnit, load fail adError = ${adError.c()}"
                )

                // Try the next ad unit in the list
                indexIdAds++
                this@NativeListAdLoader.loadNativeListAds(
                    listIdAds,
                    listener,
                    false,
                    adPosition
                )

            }

        })

        // Updated after load() is called, and these values are read inside the callbacks above.
        loadCount++
        previousLoadTime = loadTime
        loadTime = System.currentTimeMillis()


    }

    /**
     * Replaces the stored list with two fixed units followed by the given one, so the given unit
     * is tried last. It also becomes the reporting unit.
     */
    fun setNativeId(adsNativeId: String) {
        adUnitId = adsNativeId
        listIdAds = listOf(
            "ca-app-pub-0000000000000000/0000000001",
            "ca-app-pub-0000000000000000/0000000002",
            adsNativeId
        )
    }


    /**
     * Shows the cached ad if there is one and calls onDone; otherwise it hides the container,
     * calls onFail and, after the first miss, logs a failed show.
     */
    fun showNativeList(
        container: ViewGroup,
        adPositionEvent: String,
        onDone: (() -> Unit)?,
        onFail: (() -> Unit)?,
        supportNativeBanner: Boolean
    ) {
        TrackingLog.warnTagged("AdManager", "showNativeList, adsModel: $adsModel, adsIndex: $adsIndex")

        // adsIndex only starts counting after a first miss has set it to 0.
        if (this.adsIndex != -1) {
            this.adsIndex += 1
        }
        // onDone runs before inflation, and the layout is picked by supportNativeBanner. Old
        // children are removed so the container holds only this ad view.
        adsModel?.let {
            container.visibility = View.VISIBLE
            onDone?.invoke()
            val layoutId =
                if (!supportNativeBanner) NativeAdLayouts.nativeListLayout else NativeAdLayouts.nativeBannerLayout
            val adView = LayoutInflater.from(container.context)
                .inflate(layoutId, null) as NativeAdView
            bindNativeAd(adsModel?.ads, adView, adPositionEvent)
            container.removeAllViews()
            container.addView(adView)

            // This count feeds the maxDisplayNative check. With a limit of 3, the third show makes
            // the count 3, and the next non-retry load goes ahead.
            adsModel?.incrementCountDisplay()


            return
        }
        container.visibility = View.GONE
        onFail?.invoke()
        // The first miss only sets adsIndex to 0 and reports nothing.
        if (this.adsIndex == -1) {
            this.adsIndex = 0
            return
        }

        // Raised on every later miss, before the failure events are sent.
        ConfigStore2.maxPerDay++
        if (ConfigStore2.skipEnabled && ConfigStore2.showRewarded) {
            eventTrackingManager.trackAdShow(
                AdsType.NATIVE,
                adUnitId,
                StatusType.NOK,
                StatusType.NOK,
                null,
                adPosition.value,
                this.adsIndex,
                null,
                if (ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK
            )
        }
        if (ConfigStore2.skipEnabled && ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnitId,
                ContentType.ADS.value.toString(),
                "Admob",
                AdsType.NATIVE.value.toString(),
                StatusType.NOK.value.toString(),
                StatusType.NOK.value.toString(),
                adPosition.value.toString(),
                0,
                if (ConfigStore2.consentGiven) StatusType.OK.value.toString() else StatusType.NOK.value.toString()
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The cached ad is destroyed but the reference is kept, so a later showNativeList would
        // still bind it.
        adsModel?.ads?.destroy()
    }

    companion object
}
