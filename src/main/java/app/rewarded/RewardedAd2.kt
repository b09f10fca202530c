/*
 * Declares a rewarded ad that is shown with a reward listener and can take an event callback, plus
 * a companion that loads one. load throws IllegalStateException while gt0.b is set. Otherwise it
 * fetches a controller through gt0.a, passing the initialize-first message, converts the request
 * with y6_2.a, and hands the request data and callback to the controller.
 */
package app.rewarded

import ads_mobile_sdk.fb0
import ads_mobile_sdk.gt0
import ads_mobile_sdk.is2
import ads_mobile_sdk.uc1
import android.app.Activity
import app.ads3.y6_2
import com.google.android.libraries.ads.mobile.sdk.common.h_2
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.a_2

interface RewardedAd2 : a_2 {
    companion object RewardedAdLoader {
        fun load(adRequest: AdRequest, adLoadCallback: h_2<RewardedAd2>){
            if (gt0.b) {
                throw IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
            }
            // The casts to fb0 and uc1 throw ClassCastException if the returned objects are of
            // other types.
            val controller = (gt0
                .a
                .a("MobileAds.initialize must be called before using the Google " + "Mobile Ads SDK.") as fb0)
                .T2.get() as uc1
            val adRequestData = y6_2.a(adRequest)
            controller.a(is2(adRequestData, adLoadCallback, null))
        }

    }

    fun show(activity: Activity,  onUserEarnedRewardListener: RewardListener)
    fun setAdEventCallback(adEventCallback: RewardedAdEventListener?)
}
