package app.ads

import ads_mobile_sdk.ug_2
import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.a_2

/**
 * Extends the SDK's a_2 type; a caller must set an event callback and then call show with a live
 * Activity.
 */
interface FullScreenAd : a_2 {
    fun show(activity: Activity)

    fun setAdEventCallback(adEventCallback: FullScreenAdEventCallback?)

    /** Loader for [FullScreenAd] objects. Use [load] to load an ad. */
    public companion object {
        /**
         * Loads a new [FullScreenAd] object.
         *
         * @param adRequest The ad request to load.
         * @param adLoadCallback The callback to invoke when an [FullScreenAd] is loaded or failed to
         *   load.
         */
        public fun load(adRequest: AdRequest, adLoadCallback: AdLoadCallback<FullScreenAd>) {
            // Loading is handed to ug_2, and the result or failure comes back only through
            // adLoadCallback.
            ug_2.load(adRequest, adLoadCallback)
        }
    }
}
