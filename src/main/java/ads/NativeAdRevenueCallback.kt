/*
 * Event callback for a native ad that sends each reported ad value to MonitoringEventLogger, the
 * manager's event and revenue trackers, AdjustManager and CloudXManager. All of them get the same
 * unit id, which falls back to adManager.nativeWelcomeUnitLoaded when adUnit is empty. After that
 * it checks the day's total and may send a daily revenue event.
 */
package ads

import app.adjust.AdjustManager
import app.ads4.AdFormat2
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import app.cloudx.CloudXManager
import com.google.android.libraries.ads.mobile.sdk.common.AdValue
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ConversionEvent
import nativeads.NativeAd2
import nativeads.NativeAdEventCallback

class NativeAdRevenueCallback(
    private val nativeAd: NativeAd2,
    private val adUnit: String,
    private val adManager: AdManager,
    private val screen: String,
    private val isFirstEcpm: Boolean,
    private val onImpression: (() -> Unit)?
) : NativeAdEventCallback {

    override fun onAdImpression() {
        super.onAdImpression()
        TrackingLog.e("AdManager", "3ID ----> NativeAd onAdImpression")
        onImpression?.invoke()
    }

    override fun c(value: AdValue) {
        super.c(value)
        // Name and id become empty strings when there is no loaded adapter info.
        val adapterInfo = nativeAd.responseInfo.loadedAdapterResponseInfo
        val sourceName = adapterInfo?.name ?: ""
        val sourceId = adapterInfo?.id ?: ""
        // valueMicros is divided by 1,000,000, so 2500 micros is reported as 0.0025; precision is
        // the enum's ordinal as a Double.
        MonitoringEventLogger.recordAdImpression("native", value.valueMicros / 1000000.0, value.precisionType.ordinal.toDouble(), adUnit.ifEmpty { adManager.nativeWelcomeUnitLoaded }, sourceName, sourceId, ConfigStore2.nativeImpressionCount)
        // Ads on the after_intro1 screen count as NATIVE_FULL, and every other screen counts as
        // NATIVE.
        adManager.eventTracker.trackAdImpression(
            adsType = if (screen == "after_intro1") AdsType.NATIVE_FULL else AdsType.NATIVE,
            adsPosition = screen,
            impressionRevenue = value.valueMicros / 1000000.0,
            precision = value.precisionType.ordinal.toDouble(),
            adsUnitId = adUnit.ifEmpty { adManager.nativeWelcomeUnitLoaded },
            adSourceName = sourceName,
            adSourceInstanceName = sourceId,
            showCount = ConfigStore2.nativeImpressionCount
        )
        adManager.revenueTracker.recordRevenue(value.valueMicros / 1000000.0, value.currencyCode, AdFormat2.NATIVE)
        AdjustManager.trackAdRevenue(value)
        if (isFirstEcpm) {
            adManager.recordFirstEcpm(value, "native")
        }
        CloudXManager.reportRevenue(
            adValue = value,
            adFormat = "native",
            adUnitId = adUnit.ifEmpty { adManager.nativeWelcomeUnitLoaded },
            responseInfo = nativeAd.responseInfo
        )

        // The daily total, which already holds this impression, is narrowed to Float before it is
        // compared and reported
        val todayRevenue = adManager.revenueTracker.todayRevenue().toFloat().toDouble()
        // A day total of 0.02 becomes about 0.0199999996 as a Float and is still sent; totals
        // below 0.01 send nothing.
        if (todayRevenue >= 0.01) {
            adManager.eventTracker.sendEvent(
                "ev2_g9_daily_ads_rev",
                ConversionEvent.builder().value(todayRevenue).currency(value.currencyCode).build()
            )
        }
    }
}
