package io.cloudx.sdk.adapter

import android.app.Activity

interface CloudXAdapterShowParams {
    /**
     * The activity the ad is shown from, given anew for each show call.
     */
    val activity: Activity
}
