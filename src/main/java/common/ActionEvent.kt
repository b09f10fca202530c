package common

/** An event-bus message of the earlier app version's screens, named by [message] (e.g. "ON_BACK_PRESS_FRAGMENT"). */
class ActionEvent(val message: String)
