package app.event

/**
 * A dialog reports its outcome: [code] names the dialog (1002: the set-ringtone success sheet) and
 * [applied] whether its action button was pressed.
 */
class ApplyEvent(val code: Int, val applied: Boolean)
