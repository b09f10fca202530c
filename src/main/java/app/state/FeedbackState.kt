/*
 * Mutable feedback data; the text and email default to empty, and isFromSetting defaults to false.
 */
package app.state

class FeedbackState(
    var dialogRateEventId: Int,
    var isOk: Boolean,
    var contentFeedback: String = "",
    var isFromSetting: Boolean = false,
    var email: String = ""
)
