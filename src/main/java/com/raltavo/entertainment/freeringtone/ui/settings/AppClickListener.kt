package com.raltavo.entertainment.freeringtone.ui.settings

import android.view.View
import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.tp.tracking.event.StatusType
import app.tracking.EventTracker as EventTrackingManager

/**
 * Click on an exit-style more-app row: opens the app's store page and records the tap, as the menu
 * rows do.
 */
class AppClickListener(
    private val app: AppResponse.App,
    private val eventTrackingManager: EventTrackingManager
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The store page opens first, so a failure in tracking cannot stop the navigation.
        AppUtils.openStoreLink(view.context, app.url)
        // Screen "setting" and status OK are fixed; only the app id tells rows apart.
        eventTrackingManager.trackMoreApp("setting", StatusType.OK, app.id)
    }
}
