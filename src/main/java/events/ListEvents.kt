package events

/** The list screen's bottom ringtone player is to be hidden. */
class HideRingtoneBottomEvent
