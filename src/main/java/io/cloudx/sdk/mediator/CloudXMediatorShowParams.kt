/*
 * Show inputs: the Activity to present from, plus optional placement and custom data.
 */
package io.cloudx.sdk.mediator

import android.app.Activity

interface CloudXMediatorShowParams {
    val activity: Activity
    val placement: String? // optional
    val customData: String? // optional
}
