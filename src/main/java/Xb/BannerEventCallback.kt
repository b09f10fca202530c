/*
 * Handles the events of one loaded banner: each paid impression is turned from micros into
 * currency units and sent to several trackers, and the day's revenue total is checked against a
 * threshold. Clicks and impressions are reported according to ConfigStore2 flags. It reads the
 * loader's trackingManager and revenueTracker, and on each impression it runs the callback passed
 * in by the loader and raises the shared impression counters.
 */
package Xb

import ads.MonitoringEventLogger
import ads.banner.AdEventCallback
import ads.banner.BannerAd2
import app.ads4.AdFormat2
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.adjust.AdjustManager
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.ConversionEvent
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType

/**
 * BannerAdLoader2 makes one instance for each ad it keeps, and index is used only in the
 * impression log.
 */
class BannerEventCallback internal constructor(
    private val ad: BannerAd2,
    private val adUnit: String,
    private val loader: BannerAdLoader2,
    private val impressionPosition: String,
    private val index: Int,
    private val callback: (() -> Unit)?,
    private val adPosition: UIType,
) : AdEventCallback {

    /**
     * Receives the ad's paid value; a valueMicros of 1500 becomes 0.0015, and precision is sent as
     * its enum ordinal.
     */
    override fun c(value: AdValue) {
        super.c(value)
        val responseInfo = ad.responseInfo
        val info = responseInfo.loadedAdapterResponseInfo
        // When no loaded adapter info exists, both source fields are sent as empty strings.
        val sourceName = info?.name ?: ""
        val sourceInstance = info?.id ?: ""

        MonitoringEventLogger.recordAdImpression("banner",value.valueMicros / 1_000_000.0, value.precisionType.ordinal.toDouble(), adUnit, sourceName, sourceInstance, ConfigStore2.bannerImpressionCount)
        loader.trackingManager.trackAdImpression(
            AdsType.BANNER, impressionPosition, value.valueMicros / 1_000_000.0,
            value.precisionType.ordinal.toDouble(),adUnit,sourceName,sourceInstance, ConfigStore2.bannerImpressionCount
        )
        loader.revenueTracker.recordRevenue(value.valueMicros / 1_000_000.0, value.currencyCode, AdFormat2.BANNER)
        AdjustManager.trackAdRevenue(value)

        // The tracker's total already holds this impression's value. Example: 0.009 before it and
        // 0.0015 now give 0.0105, which reaches the 0.01 threshold and fires the event.
        val todayRevenue = loader.revenueTracker.todayRevenue().toFloat().toDouble()
        // The total goes through Float before the check, so it is compared at float precision.
        // Nothing here marks the event as sent, so each paid impression sends it again while the
        // total stays at or above 0.01.
        if(todayRevenue >= 0.01) {
            loader.trackingManager.sendEvent("ev2_g9_daily_ads_rev", ConversionEvent.builder().value(todayRevenue).currency(value.currencyCode).build())
        }
    }


    override fun onAdClicked() {
        // Clicks are reported only while ConfigStore2.showNative is set.
        if(ConfigStore2.showNative) {
            loader.trackingManager.trackAdClick(adUnit, AdsType.BANNER.value, adPosition.value, null, null)
            MonitoringEventLogger.recordAdClick(adUnit,AdsType.BANNER.value, adPosition.value)
        }
    }

    override fun onAdImpression() {
        TrackingLog.e("BannerLoader", "RT-4338 BannerX ---> Banner onAdImpression index = $index")

        // The caller's callback runs before the counters change.
        callback?.let { it() }

        // These counters grow on each impression, and the next revenue event reads bannerImpressionCount.
        ConfigStore2.bannerImpressionCount++
        ConfigStore2.adImpressionCount++

        if (ConfigStore2.showRewarded) {
            loader.trackingManager.trackAdShow(
                AdsType.BANNER,
                adUnit,
                StatusType.OK,
                StatusType.OK,
                null,
                adPosition.value,
                null,
                null,
                if(ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                null,
                null,
                null
            )
        }

        if (ConfigStore2.showOpenAd) {
            MonitoringEventLogger.recordAdShow(
                adUnit,
                ContentType.ADS.value,
                "Admob",
                AdsType.BANNER.value,
                StatusType.OK.value.toString(),
                StatusType.OK.value.toString(),
                adPosition.value,
                if(ConfigStore2.consentGiven) StatusType.OK.value.toString() else StatusType.NOK.value.toString()
            )
        }
    }
}
