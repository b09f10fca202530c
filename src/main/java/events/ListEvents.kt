package events

/** The check-network dialog on the main screen is to be hidden (the list screens subscribe). */
class HideDialogCheckNetworkEvent

/** The list screen's bottom ringtone player is to be hidden. */
class HideRingtoneBottomEvent
