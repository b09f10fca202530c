package app.binding

/**
 * An interface to expose the [isEnable] state of the button to the outside.
 */
interface ButtonStateListener {

    /**
     * Called with false on first resume, true after the countdown.
     */
    fun onButtonEnabled(isEnable: Boolean)
}
