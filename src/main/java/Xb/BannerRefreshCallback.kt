/*
 * Logs banner refresh outcomes; a failed refresh is only logged, and its error detail is not
 * recorded.
 */
package Xb

import ads.banner.BannerRefreshCallback
import app.ads4.TrackingLog
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

class BannerRefreshLogger internal constructor() : BannerRefreshCallback {

    override fun onRefreshed() {
        TrackingLog.e("BannerLoader", "BannerX ---> Banner onAdRefreshed")
    }

    override fun onRefreshFailed(adError: LoadAdError) {
        TrackingLog.e("BannerLoader", "BannerX ---> Banner onAdFailedToRefresh ")
    }
}
