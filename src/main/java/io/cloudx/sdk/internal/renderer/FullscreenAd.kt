package io.cloudx.sdk.internal.renderer

import android.app.Activity

/** A fullscreen creative renderer (MRAID or VAST): loads, shows once, reports through [listener]. */
internal interface FullscreenAd {

    val listener: Listener

    /**
     * The outcome arrives as onLoad or onLoadError on [listener], not as a return value.
     */
    fun load()

    /**
     * Reports onShow or onShowError on [listener].
     */
    fun show(activity: Activity)

    fun destroy()

    /** Lifecycle of one fullscreen creative. */
    interface Listener {
        fun onLoad()
        fun onLoadError()
        fun onShow()
        fun onShowError()
        fun onImpression()
        fun onClick()
        fun onHide()
        fun onComplete()
    }
}
