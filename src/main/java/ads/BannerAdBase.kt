package ads

import android.content.Context
import android.os.Bundle
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest

/**
 * The base of the app's ad loaders (banner, rewarded, native list): a screen keeps one and
 * destroys it with its view. A loader loads through [load], drops its ad with [reset], builds its
 * requests with [createAdRequest] and adds its paid impressions to the day's [revenueTracker].
 */
abstract class BannerAdBase(context: Context) {
    /**
     * Every loader adds to the one shared daily total, so revenue sums across all ad types.
     */
    val revenueTracker: RevenueStore get() = RevenueStore.daily

    /**
     * Does nothing unless a subclass overrides it; isForceLoad is false by default.
     */
    open fun load(listener: AdEventListener, isForceLoad: Boolean = false) {}

    open fun reset() {}

    open fun destroy() {}

    /**
     * All optional request fields are empty, with a new Bundle for the extras each time.
     */
    protected fun createAdRequest(adUnitId: String): AdRequest =
        AdRequest(adUnitId, emptySet(), null, emptyMap(), Bundle(), emptySet(), emptySet(), emptyMap<String, Any>(), null, null, 0L, false)

    protected fun buildAdRequest(adUnitId: String): AdRequest = createAdRequest(adUnitId)

    /**
     * A banner request of [adSize]; a collapsible banner asks for the bottom-anchored collapsible
     * form, and a refresh of one ([isRefreshCollapsible]) carries a fresh collapsible request id.
     */
    protected fun buildAdRequest(showCollapsible: Boolean, isRefreshCollapsible: Boolean, adUnitId: String, adSize: ads.banner.AdSize): ads.banner.BannerAdRequest2 {
        val builder = ads.banner.BannerAdRequest2.Builder(adUnitId, adSize)
        // A banner that is not collapsible gets no extras at all.
        if (showCollapsible) {
            builder.setExtras(Bundle().apply {
                putString("collapsible", "bottom")
                // A new random id on each refresh, so that no two refresh requests share one.
                if (isRefreshCollapsible) putString("collapsible_request_id", java.util.UUID.randomUUID().toString())
            })
        }
        return builder.build()
    }

    // A loader's retries: at most [maxRetryCount] after a failed load, each [retryDelayMillis]
    // after the one before, run on the main thread by [runDelayed].
    protected open fun maxRetryCount(): Int = 3

    /**
     * With 3 retries 3000 ms apart, the last retry runs 9 s after the first failure.
     */
    protected open fun retryDelayMillis(): Long = 3000L

    /**
     * Bound to the main looper, so blocks run on the main thread whichever thread calls
     * runDelayed.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())

    protected fun runDelayed(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis)
    }
}
