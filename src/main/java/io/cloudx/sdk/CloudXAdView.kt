package io.cloudx.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import org.json.JSONException

/**
 * Built only from code with a Context, so the XML inflation constructor is not provided.
 */
@SuppressLint("ViewConstructor")
abstract class CloudXAdView(context: Context) : FrameLayout(context), CloudXDestroyable {

    abstract fun load()

    /**
     * Starts the auto-refresh cycle if there is an active ad.
     */
    abstract fun startAutoRefresh()

    /**
     * Stops the auto-refresh cycle if there is an active ad.
     */
    abstract fun stopAutoRefresh()
    /**
     * Nullable; a null listener means events are not delivered to the publisher.
     */
    abstract var listener: CloudXAdViewListener?
    abstract var revenueListener: CloudXAdRevenueListener?

    /**
     * Sets the placement string for this ad view.
     */
    abstract fun setPlacement(placement: String?)

    abstract fun setCustomData(customData: String?)

    /**
     * Declared so Java callers must handle a JSONException from the key and value.
     */
    @Throws(JSONException::class)
    abstract fun setExtraParameter(key: String, value: Any?)
}
