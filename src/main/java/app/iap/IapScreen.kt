package app.iap

import com.tp.tracking.event.ScreenName

/** The screen that shows the request flow's purchase, as the IAP tracking event reports it. */
object IapScreen {
    val type: String = ScreenName.REQUEST_NEW_RING.value
}
