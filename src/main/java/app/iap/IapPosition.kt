package app.iap

import com.tp.tracking.event.FromIAP

/** Where the request flow offers its purchase, as the IAP tracking event reports it. */
object IapPosition {
    val position: String = FromIAP.REQUEST.value
}
