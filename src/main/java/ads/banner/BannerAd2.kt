/*
 * A loaded banner ad exposing its size and views, plus setters for event and refresh callbacks.
 */
package ads.banner

import ads_mobile_sdk.AdContainerView
import android.app.Activity
import androidx.annotation.MainThread
import android.view.View
import com.google.android.libraries.ads.mobile.sdk.common.a_2

interface BannerAd2 : a_2 {
    val adSize: AdSize
    val view: AdContainerView
    /**
     * BannerView.attachBannerAd calls this when its context is an Activity, otherwise it uses view
     * instead.
     */
    @MainThread
    fun getView(activity: Activity): View
    fun setAdEventCallback(callback: AdEventCallback?)
    fun setBannerAdRefreshCallback(callback: BannerRefreshCallback?)
}
