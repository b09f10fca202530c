package io.cloudx.sdk.adapter

/** A banner adapter that wants to know when its view is attached to and visible in the slot. */
interface CloudXAdViewForegroundListener {
    fun onAttachedToAdViewContainer()
    /**
     * Visible is a later step than attached, because a view can be attached yet hidden.
     */
    fun onVisibleInAdViewContainer()
}
