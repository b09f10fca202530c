package app.dialog

import android.os.Bundle
import android.view.View
import app.res.StringIds
import app.util.setOnSafeClickListener
import callbacks.ViewStateListener
import base.BaseDialogFragment

/**
 * Yes/No confirmation dialog.
 *
 * @property listener Callback for confirmation result (shown = yes, hidden = no).
 */
class ConfirmDialog : BaseDialogFragment() {

    private var listener: ViewStateListener? = null

    companion object {
        /**
         * Creates a new instance with the specified message.
         */
        fun newInstance(messageResId: Int = StringIds.confirm_default_message): ConfirmDialog {
            return ConfirmDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MESSAGE_RES_ID, messageResId)
                }
            }
        }

        private const val ARG_MESSAGE_RES_ID = "arg_message_res_id"
    }

    /**
     * A missing bundle or a stored 0 falls back to the default message, so a dialog made without
     * newInstance still shows text.
     */
    override fun getMessageResId(): Int = arguments?.getInt(ARG_MESSAGE_RES_ID)
        ?.takeIf { it != 0 }
        ?: StringIds.confirm_default_message

    override fun setupViews() {
        super.setupViews()

        // Hide the views this dialog does not use
        binding.countText.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        // Only the message and the two buttons stay visible.
        binding.firstIcon.visibility = View.GONE

        // Yes/no button actions
        binding.statusText.setOnSafeClickListener { v ->
            onYesClicked(v)
        }

        binding.priceText.setOnSafeClickListener { v ->
            onNoClicked(v)
        }
    }

    /**
     * Sets the confirmation listener.
     *
     * @param listener Listener callback for result handling.
     */
    fun setListener(listener: ViewStateListener) {
        this.listener = listener
    }

    /**
     * Handles yes button click.
     */
    private fun onYesClicked(view: View) {
        // The flag is passed before the listener runs and before l(), so the yes and no paths
        // differ only in true or false and in the callback.
        setConfirmed(true)
        listener?.onShown()
        dismissAllowingStateLoss()
    }

    /**
     * Handles no button click.
     */
    private fun onNoClicked(view: View) {
        setConfirmed(false)
        listener?.onHidden()
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        // Dropping the listener here keeps the dialog from holding its caller after the view is
        // gone.
        listener = null
        super.onDestroyView()
    }
}
