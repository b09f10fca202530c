/*
 * Mutable rating data; isVip defaults to false and feedback defaults to null.
 */
package app.state

class RateDialogState(
    var dialogId: Int,
    var isOk: Boolean,
    var isVip: Boolean = false,
    var feedback: String? = null
)
