package adapter.applovin

import android.view.View

import com.applovin.mediation.MaxAd

/**
 * Extends [AdLoader2] with creation of the view for a loaded ad.
 */
internal interface NativeAdViewAdapter : AdLoader2 {
    /**
     * Returns null when no view can be built for the given ad.
     */
    fun createAdView(ad: MaxAd): View?
}
