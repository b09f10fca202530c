package events

/** The notification-permission dialog (AB-test mode) asks its host to request the permission; [notifyRequestPre] is the screen that asked. */
class NotifyRequestEvent(val notifyRequestPre: String)
