// Stand-in for the Google Mobile Ads Next-Gen SDK's ad loader entry (the SDK and its service are not
// served): a banner request is answered on the main thread with a placeholder banner of the asked
// size, or NO_FILL for an ad unit that has no inventory.
package app.ads3

import ads.banner.BannerAdRequest2
import ads_mobile_sdk.BannerAdLoadListener
import ads_mobile_sdk.PlaceholderBannerAd
import ads_mobile_sdk.StandInAdServer
import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import uf.g_2

object AdLoaderFacade {
    private val handler = Handler(Looper.getMainLooper())

    /** The load handle of [request]; [startNow] starts it on the main thread after the caller returns. */
    fun load(request: BannerAdRequest2, listener: BannerAdLoadListener, startNow: Boolean): g_2 {
        val handle = g_2 {
            StandInAdServer.requests += request.adUnitId
            if (request.adUnitId in StandInAdServer.noFillUnits) {
                listener.onFailed(LoadAdError(LoadAdError.LoadAdErrorCode.NO_FILL, "No ad to show.", null))
            } else {
                listener.onLoaded(PlaceholderBannerAd(listener.context(), request.adUnitId, request.adSize))
            }
        }
        if (startNow) handler.post { handle.start() }
        return handle
    }
}
