// Stand-in for the Google Mobile Ads Next-Gen SDK's ad server (the SDK and its service are not served):
// each request is answered on the main thread with a plain placeholder native ad, or with NO_FILL for
// an ad unit that has no inventory.
package ads_mobile_sdk

import android.os.Handler
import android.os.Looper
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.NativeImage
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import nativeads.NativeAd2
import nativeads.NativeAdEventCallback
import nativeads.NativeAdLoadCallback

object StandInAdServer {
    /** Ad units with no inventory: their requests fail with NO_FILL. */
    val noFillUnits = mutableSetOf<String>()
    /** Ad units whose rewarded ads the user closes before their end: shown and dismissed, no reward. */
    val skippedUnits = mutableSetOf<String>()
    val requests = mutableListOf<String>()

    fun answer(adUnitId: String, count: Int, callback: NativeAdLoadCallback) {
        requests += adUnitId
        if (adUnitId in noFillUnits) {
            callback.onAdFailedToLoad(LoadAdError(LoadAdError.LoadAdErrorCode.NO_FILL, "No ad to show.", null))
            return
        }
        // Always gives exactly count ads; a real native request may return fewer.
        repeat(count) { callback.onNativeAdLoaded(PlaceholderNativeAd(adUnitId)) }
        callback.onAdsLoaded()
    }
}

class PlaceholderNativeAd(adUnitId: String) : NativeAd2 {
    override val headline = "Ad $adUnitId"
    override val body = "Placeholder ad"
    override val advertiser = "Stand-in"
    override val callToAction = "Open"
    override val icon: NativeImage? = null
    override val starRating: Double? = null
    override var adEventCallback: NativeAdEventCallback? = null
    override val responseInfo = ResponseInfo(adUnitId, null)
    override fun destroy() {
        adEventCallback = null
    }
}

/** SDK state: [b] is set once the SDK is stopped; [a] hands out the SDK component. */
object gt0 {
    @JvmField var b = false
    @JvmField val a = gt0Provider()
}

class gt0Provider {
    fun a(missingMessage: String): Any = fb0
}

/** The SDK component: [c] is its context for loader builders, [T2] its load scope. */
object fb0 {
    val c = Any()
    val T2 = java.util.function.Supplier<Any> { uc1 }
}

/** The SDK's load scope: runs each load on the main thread after the caller returns. */
object uc1 {
    private val handler = Handler(Looper.getMainLooper())
    fun a(block: () -> Unit) {
        handler.post(block)
    }
}

enum class dr2 { NATIVE }

class od0(@Suppress("UNUSED_PARAMETER") context: Any) {
    fun a(request: com.google.android.libraries.ads.mobile.sdk.common.p_2): app.ads3.a5_2 = app.ads3.a5_2(request.adUnitId)
}

/** A built native ad loader for one request. */
class gk2(private val adUnitId: String, private val count: Int) {
    fun a(callback: gd1, @Suppress("UNUSED_PARAMETER") preload: Boolean) {
        StandInAdServer.answer(adUnitId, count, callback.callback)
    }
}

class gd1(val callback: NativeAdLoadCallback)

/** Result of a request check that failed, with its reason. */
class pt0(val reason: String) : app.ads3.Ye_2
