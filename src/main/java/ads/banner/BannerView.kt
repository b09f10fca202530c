/*
 * A FrameLayout that shows at most one banner ad at a time. loadAd starts a load through
 * AdLoaderFacade and keeps the returned handle. launchAdLoad passes that stored handle to a
 * LoadHandleTask on the SDK's coroutine scope. attachBannerAd swaps in the ad's view, and
 * detachBannerAd clears it. updateMinimumSize reserves the ad's dp size only while a size is known
 * but no banner is attached.
 */
package ads.banner

import ads_mobile_sdk.AdLogger
import ads_mobile_sdk.BannerAdLoadListener
import ads_mobile_sdk.LoadHandleTask
import ads_mobile_sdk.MobileAdsState
import ads_mobile_sdk.SdkComponent
import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import kotlinx.coroutines.launch
import app.ads3.AdLoaderFacade
import uf.g_2

class BannerView(context: Context) : FrameLayout(context) {
  private var banner: BannerAd2? = null
  private var adSize: AdSize? = null
  private var loadHandle: g_2? = null

  // Hands the current load handle to a task on the SDK's coroutine scope.
  private fun launchAdLoad() {
    // Returns without doing anything until some load has stored a handle.
    val handle = this.loadHandle ?: return
    // check throws IllegalStateException with this message once the SDK is stopped.
    check(!MobileAdsState.isStopped) { "The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again." }

    (MobileAdsState.component.requireMobileAdsInitialized(
      "MobileAds.initialize must be called before using the Google Mobile Ads SDK."
    ) as SdkComponent).scopeProvider.get().launch(block = LoadHandleTask(handle, null))
  }

  internal fun attachBannerAd(bannerAd: BannerAd2, activity: Activity?) {
    removeAllViews()
    this.banner = bannerAd
    adSize = bannerAd.adSize
    // Runs after banner is set, so the minimum size drops to zero while the ad is shown.
    updateMinimumSize()

    val view = if (activity != null) bannerAd.getView(activity) else bannerAd.view
    // A View can have only one parent, and addView throws IllegalStateException otherwise, so the
    // old parent must release it first.
    if (view.getParent() is ViewGroup) {
      val responseSource = bannerAd.responseInfo.b()
      AdLogger.log("Banner view provided from $responseSource already has a parent view. Removing its old parent.")
      (view.getParent() as ViewGroup).removeView(view)
    }
    addView(view)
  }

  private fun updateMinimumSize() {
    val adSize = adSize
    if (banner != null) {
      minimumHeight = 0
      minimumWidth = 0
    } else if (adSize == null) {
      minimumHeight = 0
      minimumWidth = 0
    } else {
      // Converts dp to pixels using screen density; for example, a 50 dp height at density 2.0
      // gives 100 px.
      val displayMetrics = context.resources.displayMetrics
      minimumHeight =
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          adSize.height.toFloat(),
          displayMetrics
        )
          .toInt()
      minimumWidth =
        TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_DIP,
          adSize.width.toFloat(),
          displayMetrics
        )
          .toInt()
    }
    // Lays out again so the changed minimums take effect.
    requestLayout()
  }

  fun destroy() {
    // Read before detaching, because detachBannerAd clears banner.
    val ad = banner
    detachBannerAd()
    ad?.destroy()
  }

  fun loadAd(adRequest: BannerAdRequest2, adLoadCallback: h_2<BannerAd2>) {
    launchAdLoad()
    loadHandle = AdLoaderFacade.load(adRequest, BannerAdLoadListener(adLoadCallback, this), true)
  }

  fun detachBannerAd(): BannerAd2? {
    val previousBanner = banner
    this.banner = null
    removeAllViews()
    launchAdLoad()
    // With banner now null, this restores the last ad size as the reserved minimum.
    updateMinimumSize()
    return previousBanner
  }

  val bannerAd: BannerAd2?
    get() = banner
}
