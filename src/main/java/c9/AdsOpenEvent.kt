package c9

/** Posted on the event bus while an app-open ad shows ([isShowing]) and when it closes. */
class AdsOpenEvent(val isShowing: Boolean)
