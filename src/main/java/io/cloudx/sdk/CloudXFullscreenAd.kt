package io.cloudx.sdk

import android.app.Activity
import org.json.JSONException

/** A fullscreen ad unit: load it, then show it once [isAdReady]. */
interface CloudXFullscreenAd<L : CloudXFullscreenAdListener> : CloudXDestroyable {
    var listener: L?
    var revenueListener: CloudXAdRevenueListener?
    var expirationListener: CloudXAdExpirationListener?

    fun load()

    fun isAdReady(): Boolean

    /**
     * Overloads stand in for default arguments, which Java callers cannot use.
     */
    fun show(activity: Activity) = show(activity, null)

    fun show(activity: Activity, placement: String?) = show(activity, placement, null)

    fun show(activity: Activity, placement: String?, customData: String?)

    /**
     * Declared so Java callers must handle the JSON error.
     */
    @Throws(JSONException::class)
    fun setExtraParameter(key: String, value: Any?)
}
