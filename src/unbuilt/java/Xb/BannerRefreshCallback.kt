package Xb

import N7.BannerRefreshCallback
import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * Refresh results are only logged; a failed refresh leaves the current banner in place.
 */
class BannerRefreshLogger internal constructor() : BannerRefreshCallback {

    override fun onRefreshed() {
        TrackingLog.error("BannerLoader", "BannerX ---> Banner onAdRefreshed")
    }

    override fun onRefreshFailed(adError: LoadAdError) {
        TrackingLog.error("BannerLoader", "BannerX ---> Banner onAdFailedToRefresh ")
    }
}
