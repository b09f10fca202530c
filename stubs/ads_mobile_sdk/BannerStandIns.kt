// Stand-ins for the Google Mobile Ads Next-Gen SDK's state, component, load task and banner load
// listener (the SDK and its service are not served): the SDK counts as started once AdsSdk.initialize
// has run; a banner request is answered by StandInAdServer with a placeholder banner.
package ads_mobile_sdk

import ads.banner.AdEventCallback
import ads.banner.AdSize
import ads.banner.BannerAd2
import ads.banner.BannerAttachJob
import ads.banner.BannerRefreshCallback
import ads.banner.BannerView
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.function.Supplier

/** Whether the SDK was stopped, and its component once initialized. */
object MobileAdsState {
    @JvmField var isStopped = false
    val component = ComponentHolder()
}

class ComponentHolder {
    var initialized: SdkComponent? = null

    fun requireMobileAdsInitialized(missingMessage: String): Any =
        initialized ?: throw IllegalStateException(missingMessage)
}

/** The started SDK: its coroutine scope for loads runs on the main thread. */
class SdkComponent(val scopeProvider: Supplier<CoroutineScope>) {
    companion object {
        fun onMain(): SdkComponent {
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
            return SdkComponent { scope }
        }
    }
}

/** Runs the load a handle holds (once). */
class LoadHandleTask(private val handle: uf.g_2, @Suppress("UNUSED_PARAMETER") options: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handle.start()
}

/** Takes the server's answer for a banner view: a filled banner is attached to the view, then the caller hears it. */
class BannerAdLoadListener(private val callback: h_2<BannerAd2>, private val view: BannerView) {
    fun onLoaded(ad: BannerAd2) {
        (MobileAdsState.component.requireMobileAdsInitialized("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as SdkComponent)
            .scopeProvider.get().launch(block = BannerAttachJob(view, ad))
        callback.onAdLoaded(ad)
    }

    fun onFailed(error: LoadAdError) = callback.onAdFailedToLoad(error)

    fun context(): Context = view.context
}

/** A placeholder banner of the asked size: a grey view that reports one impression once it is on screen. */
class PlaceholderBannerAd(context: Context, adUnitId: String, override val adSize: AdSize) : BannerAd2 {
    private var events: AdEventCallback? = null
    private var impressionReported = false
    override val responseInfo = ResponseInfo(adUnitId, null)
    override val view = AdContainerView(context).apply {
        setBackgroundColor(Color.LTGRAY)
        val density = context.resources.displayMetrics.density
        layoutParams = ViewGroup.LayoutParams((adSize.width * density).toInt(), (adSize.height * density).toInt())
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (impressionReported) return
                impressionReported = true
                events?.onAdImpression()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    override fun getView(activity: Activity): View = view

    override fun setAdEventCallback(callback: AdEventCallback?) {
        events = callback
    }

    /**
     * The callback is dropped: this placeholder never refreshes, while a real banner calls it on
     * each refresh.
     */
    override fun setBannerAdRefreshCallback(callback: BannerRefreshCallback?) {}

    override fun destroy() {
        events = null
    }
}
