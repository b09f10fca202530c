package app.event

/** A home list was scrolled back to its top; the mood home expands its header again. */
class ScrollTopEvent

/** The user picked another mood; the mood tab shows that mood's ringtones. */
class MoodChangedEvent
