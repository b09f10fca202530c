package local.notify.core.base.model

/**
 * One text a notification entry can show: its title and its body.
 */
data class NotificationMessage(val title: String, val text: String)
