/*
 * Loads one banner into a container by trying a list of ad unit ids in order, stopping at the
 * first id that loads and attaching its view on the UI thread. requestBanner opens a session by
 * bumping ticket and resetting currentIndex, and loadBannerAt tries each index, calling itself
 * again from the failure callback. Every callback compares its captured ticket and index with the
 * shared atomics, so results from an older session or an already-passed index only destroy their
 * own view. The loading flag lets one session run at a time, and destroy makes every pending
 * callback stale by bumping ticket.
 */
package Xb

import app.tracking.EventTracker
import ads.BannerAdBase
import ads.MonitoringEventLogger
import ads.banner.AdSizes
import ads.banner.BannerAd2
import ads.banner.BannerView
import app.ads4.ConfigStore2
import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.h_2 as AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.tp.tracking.event.AdsType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BannerAdLoader2(
    private val context: Context,
    val trackingManager: EventTracker
) : BannerAdBase(context) {

    /**
     * The newest BannerView made by loadBannerAt; attachAdView adds a view only while it still
     * matches this field, and destroy releases it.
     */
    private var adView: BannerView? = null

    /**
     * Set by destroy and never cleared, so after that no request starts and no view is attached.
     */
    private val destroyed = AtomicBoolean(false)
    /**
     * True while a session runs; requestBanner claims it with compareAndSet, and it is cleared on
     * success, when the ids run out, on destroy, or when setup throws.
     */
    private val loading = AtomicBoolean(false)

    /**
     * Session number that each new request and destroy increment; a callback holding a different
     * value treats itself as stale. It starts at -1, so the first session is 0.
     */
    private val ticket = AtomicInteger(-1)
    /**
     * The index the live session waits on; a failure moves it forward only through compareAndSet,
     * so only one failure per index can advance the list.
     */
    private val currentIndex = AtomicInteger(-1)

    // Loads listIdAds[index]; on failure moves on to the next id as long as the ticket is still current.
    private fun loadBannerAt(
        ticket: Int, index: Int, adUnit: String, container: ViewGroup, showCollapsible: Boolean,
        adPosition: UIType, impressionPosition: String, isRefreshCollapsible: Boolean,
        widthBanner: Float, callback: (() -> Unit)?, listIdAds: List<String>
    ) {
        // Stops a step that belongs to an old session or runs after destroy.
        if (destroyed.get() || ticket != this.ticket.get()) return

        // Reached with an empty list or after every id failed; with three ids, index 3 lands here
        // and the session ends with nothing attached.
        if (index >= listIdAds.size) {
            TrackingLog.e("BannerLoader", "RT-4338 3ID BannerX ---> [TICKET $ticket] Hết danh sách ID. Kết thúc Waterfall.")

            loading.set(false)
            return
        }

        val adUnitId = listIdAds[index]
        val context = container.context
        // The new view also becomes the adView field, so attachAdView will refuse any view from an
        // earlier attempt.
        val adView = BannerView((context)).also {
            adView = it
        }
        TrackingLog.e("BannerLoader", "RT-4338 3ID BannerX ---> [TICKET $ticket | INDEX $index] Start Load ID: $adUnitId, adView: ${describeObject(adView)}")


        // Width in dp is screen pixels divided by density, scaled by widthBanner and truncated;
        // 1080 px at density 2.75 gives 392 dp with widthBanner 1.0 and 196 with 0.5.
        adView.loadAd(
            buildAdRequest(
                showCollapsible, isRefreshCollapsible, adUnitId,
                AdSizes.getAdaptiveSize(
                    container.context,
                    (Resources.getSystem().displayMetrics.widthPixels / Resources.getSystem().displayMetrics.density * widthBanner).toInt()
                )
            ),
            object : AdLoadCallback<BannerAd2> {
                // Load tracking runs before the staleness check below, so a success from an old
                // session is still reported.
                override fun onAdLoaded(ad: BannerAd2) {
                    if (ConfigStore2.showInterstitial) {
                        trackingManager.trackLoadAds(
                            adUnit,
                            ContentType.ADS,
                            AdsType.BANNER,
                            StatusType.OK,
                            null,
                            if(ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                            null,
                            adPosition.value,
                            null,
                            null,
                            null,
                            null
                        )
                    }

                    if (ConfigStore2.showOpenAd) {
                        MonitoringEventLogger.recordAdLoad(adUnit, ContentType.ADS.value,"Admob", AdsType.BANNER.value, StatusType.OK.value.toString(), adPosition.value)
                    }

                    // A success is kept only if it belongs to the live session and to the index
                    // that session waits on; otherwise its view is released.
                    if (ticket != this@BannerAdLoader2.ticket.get() || index != currentIndex.get()) {
                        this@BannerAdLoader2.destroyAdView(adView)
                        return
                    }

                    this@BannerAdLoader2.loading.set(false)


                    TrackingLog.e("BannerLoader", "RT-4338 3ID BannerX ---> [TICKET $ticket | INDEX $index] Thành công!")

                    // Posting moves attachment to the container's UI thread; attachAdView checks
                    // again because destroy or a newer view may come in between.
                    container.post { attachAdView(container, adView) }

                    // Impression, click and revenue events go through BannerEventCallback, which
                    // logs this index on each impression.
                    ad.setAdEventCallback(BannerEventCallback(ad,adUnit, this@BannerAdLoader2, impressionPosition, index, callback, adPosition))
                    ad.setBannerAdRefreshCallback(BannerRefreshLogger())
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // compareAndSet moves currentIndex from this index to the next one; if it
                    // fails, a new session has reset it or the index was already passed, so this
                    // result is dropped.
                    if (ticket != this@BannerAdLoader2.ticket.get() || !currentIndex.compareAndSet(index, index + 1)) {
                        this@BannerAdLoader2.destroyAdView(adView)
                        return
                    }

                    TrackingLog.e(
                        "BannerLoader",
                        "RT-4338 3ID BannerX ---> [TICKET $ticket | INDEX $index] Thất bại: ${adError.message}. Chuyển sang Index tiếp theo."
                    )

                    // The failed view is released before the next id starts; loadBannerAt then
                    // points the adView field at the next view.
                    this@BannerAdLoader2.destroyAdView(adView)

                    // The next attempt starts before this failure is tracked below, so the
                    // tracking calls run while the next load is already in flight.
                    loadBannerAt(
                        ticket, index + 1,
                        adUnit, container, showCollapsible,
                        adPosition, impressionPosition,
                        isRefreshCollapsible, widthBanner, callback,  listIdAds
                    )

                    ConfigStore2.maxPerDay++

                    if (ConfigStore2.showRewarded) {
                        trackingManager.trackAdShow(
                            AdsType.BANNER,
                            adUnit,
                            StatusType.NOK,
                            StatusType.NOK,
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

                    if (ConfigStore2.showInterstitial) {
                        trackingManager.trackLoadAds(
                            adUnit,
                            ContentType.ADS,
                            AdsType.BANNER,
                            StatusType.NOK,
                            null,
                            if(ConfigStore2.consentGiven) StatusType.OK else StatusType.NOK,
                            null,
                            adPosition.value,
                            null,
                            null,
                            null,
                            null
                        )
                    }

                    if (ConfigStore2.showOpenAd) {
                        MonitoringEventLogger.recordAdLoad(adUnit, ContentType.ADS.value,"Admob", AdsType.BANNER.value, StatusType.NOK.value.toString(), adPosition.value)
                    }

                    if (ConfigStore2.showOpenAd) {
                        MonitoringEventLogger.recordAdShow(adUnit, ContentType.ADS.value, "Admob", AdsType.BANNER.value, StatusType.NOK.value.toString(), StatusType.NOK.value.toString(), adPosition.value,
                            if(ConfigStore2.consentGiven) StatusType.OK.value.toString() else StatusType.NOK.value.toString()
                        )
                    }
                }
            }
        )
    }

    private fun describeObject(obj: Any?): String {
        return obj?.let {
            "@${Integer.toHexString(System.identityHashCode(it)).uppercase()}"
        } ?: "NULL"
    }

    private fun attachAdView(
        container: ViewGroup,
        adView: BannerView
    ) {
        // This runs after a post, so a view that is no longer the current one, or that arrives
        // after destroy, is released instead of shown.
        if (destroyed.get() || this.adView != adView) {
            destroyAdView(adView)
            return
        }

        container.visibility = View.VISIBLE
        // Earlier banner children are destroyed rather than just removed, so their ads and
        // callbacks are freed; the loop runs backwards and skips the view being attached.
        for (i in container.childCount - 1 downTo 0) {
            (container.getChildAt(i) as? BannerView)?.takeIf { it != adView }?.let { destroyAdView(it) }
        }
        container.removeAllViews()
        container.addView(adView)
    }

    /**
     * destroyed and the ticket change before the view is released, so any callback arriving later
     * sees a stale ticket and frees its own view.
     */
    override fun destroy() {
        super.destroy()

        destroyed.set(true)
        ticket.incrementAndGet()

        loading.set(false)

        destroyAdView(adView)
        adView = null
    }

    /**
     * Does nothing for null; detaches the view from its parent and clears the ad's callbacks
     * before destroying it, and any exception is logged and swallowed so teardown does not throw.
     */
    fun destroyAdView(adView: BannerView?) {
        adView?.let {
            try {
                val parent = it.parent
                if (parent is ViewGroup) {
                    parent.removeView(it)
                }

                it.bannerAd?.let { ad ->
                    ad.setAdEventCallback(null)
                    ad.setBannerAdRefreshCallback(null)
                    ad.destroy()
                }

                it.destroy()

                TrackingLog.e("BannerLoader", "BannerX ---> Đã destroy AdView: ${describeObject(adView)}")

            } catch (e: Exception) {
                TrackingLog.e("BannerLoader", "Lỗi destroy: ${e.message}")
            }
        }
    }

    /**
     * Starts a session over listIdAds and returns at once, with the outcome arriving through the
     * load callbacks. Nothing loads after destroy, when ConfigStore2.remoteEnabled is true, or
     * when ConfigStore2.consentGiven is false.
     */
    fun requestBanner(
        adUnit: String,
        container: ViewGroup,
        showCollapsible: Boolean,
        adPosition: UIType,
        impressionPosition: String,
        isRefreshCollapsible: Boolean,
        widthBanner: Float,
        callback: (() -> Unit)?,
        listIdAds: List<String>,
        indexId: Int
    ) {
        try {
            if (destroyed.get() || ConfigStore2.remoteEnabled ||  !ConfigStore2.consentGiven) {
                return
            }

            // chong request dong thoi
            if (!loading.compareAndSet(false, true)) {
                TrackingLog.e("BannerLoader", " RT-4338 BannerX ---> Đang có một tiến trình load khác, bỏ qua request mới.")
                return
            }

            // Incrementing before the first load makes every callback still pending from an
            // earlier session stale.
            val ticket = ticket.incrementAndGet()
            currentIndex.set(0)
            TrackingLog.e("BannerLoader", " RT-4338 3ID BannerX ---> [TICKET $ticket] Bắt đầu phiên load mới")

            loadBannerAt(
                ticket = ticket,
                index = 0,
                adUnit = adUnit,
                container = container,
                showCollapsible = showCollapsible,
                adPosition = adPosition,
                impressionPosition = impressionPosition,
                isRefreshCollapsible = isRefreshCollapsible,
                widthBanner = widthBanner,
                callback = callback,
                listIdAds = listIdAds
            )

        } catch (e: Exception) {
            // Clears the flag so that a session which never started does not block later requests.
            loading.set(false)
            TrackingLog.error("BannerLoader", e)
        }
    }

    companion object {
    }
}
