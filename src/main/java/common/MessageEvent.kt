package common

/** A sticky message of the earlier app version's screens, posted on the EventBus. */
open class MessageEvent

/** Asks the screens to go (back) home, or to show or hide around the set-ringtone dialog ([eventType]). */
class GoToHome(val eventType: String) : MessageEvent()
