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
    val revenueTracker: RevenueStore get() = RevenueStore.daily

    open fun load(listener: AdEventListener, isForceLoad: Boolean) {}

    open fun reset() {}

    open fun destroy() {}

    protected fun createAdRequest(adUnitId: String): AdRequest =
        AdRequest(adUnitId, emptySet(), null, emptyMap(), Bundle(), emptySet(), emptySet(), emptyMap<String, Any>(), null, null, 0L, false)
}
