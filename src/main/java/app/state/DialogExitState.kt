/*
 * Holds two mutable flags; isClickButtonHome defaults to false when omitted.
 */
package app.state

class DialogExitState(
    var isCanShowDialogExit: Boolean,
    var isClickButtonHome: Boolean = false
)
