package io.cloudx.sdk

import android.app.Activity

interface CloudXAppOpenAd : CloudXFullscreenAd<CloudXAppOpenListener> {
    /**
     * Shows the app open ad by the given [activity].
     *
     * @param activity The activity of a current app screen.
     */
    override fun show(activity: Activity) {
        // Forwards to the default in CloudXFullscreenAd; overridden only to document the app open
        // case.
        super.show(activity)
    }

    /**
     * Shows the app open ad by the given [activity] with the given [placement].
     *
     * @param activity  The activity of a current app screen.
     * @param placement Placement value for this show.
     */
    override fun show(activity: Activity, placement: String?) {
        // Placement may be null, and it is passed on unchanged to the shared show.
        super.show(activity, placement)
    }
}
