/*
 * Shows a fixed message in a dialog and keeps the user's yes or no answer. setupViews puts the
 * subclass's message resource into the detail text, and setConfirmed is the only way to set the
 * answer from outside, since the property's setter is private.
 */
package base

import com.raltavo.entertainment.freeringtone.R

/**
 * The base of the message dialogs (ConfirmDialog): the frame_text layout in [binding], whose
 * detail text shows getMessageResId(); the answer the dialog gives is kept in [confirmed].
 * The graph sets only the preferences (BaseDialogFragmentFieldInjector).
 */
abstract class BaseDialogFragment : HiltBaseDialogFragment() {

    /** The last answer: true for yes, false for no. */
    var confirmed: Boolean = false
        /**
         * The JvmName gives the private setter its own JVM name; the default name setConfirmed
         * would clash with the public setConfirmed(Boolean) method below.
         */
        @JvmName("updateConfirmed") private set

    override fun getLayoutId(): Int = R.layout.frame_text

    /** The message shown; 0 leaves the text empty. */
    open fun getMessageResId(): Int = 0

    /** Records the answer before the dialog reports and closes. */
    fun setConfirmed(value: Boolean) {
        confirmed = value
    }

    override fun setupViews() {
        val messageResId = getMessageResId()
        if (messageResId != 0) binding.detailText.setText(messageResId)
    }
}
