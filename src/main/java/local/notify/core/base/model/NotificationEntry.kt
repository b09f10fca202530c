package local.notify.core.base.model

/** One local notification: the action it opens and the messages it can show. */
data class NotificationEntry(val action: String?, val messages: List<NotificationMessage>)
