/*
 * Shows a confirmation dialog whose three buttons report to a DismissListener: yes calls
 * onConfirm, while cancel and later both call onCancel. Each button then dismisses the dialog,
 * allowing state loss. Callers create it with newInstance and attach the listener through
 * setDismissListener; the listener is cleared in onDestroyView, so no callback runs after that.
 * onCreateDialog supplies a transparent, bottom-aligned, animated window that a touch outside can
 * cancel.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding2.AbstractImageBinding
import com.raltavo.entertainment.freeringtone.R
import app.res.StyleIds
import app.util.setOnSafeClickListener
import ads.AdManager
import callbacks.DismissListener
import javax.inject.Inject

class ConfirmDialogFragment : HiltDataBindingFragmentN<AbstractImageBinding>() {

    companion object ConfirmDialogFactory {
        fun newInstance(): ConfirmDialogFragment {
            val fragment = ConfirmDialogFragment()
            // The arguments start as an empty Bundle, so the fragment carries no parameters.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    @Inject lateinit var eventManager: AdManager
    private var listener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        this.listener = listener
    }

    private fun onYesClicked(view: View) {
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    /**
     * Later reports the same onCancel as cancel; the listener cannot tell the two apart.
     */
    private fun onLaterClicked(view: View) {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    override fun getLayoutId() = R.layout.card_row
    /**
     * Public entry that runs the same cancel path from outside the button handlers.
     */
    fun onCancel() {
        listener?.onCancel()
        dismissAllowingStateLoss()
    }

    override fun setupViews() {
        val btnYes = binding.primaryTextView
        btnYes.setOnSafeClickListener(::onYesClicked)
        val btnCancel = binding.secondaryTextView
        btnCancel.setOnSafeClickListener(::onCancelClicked)
        val btnLater = binding.captionView
        btnLater.setOnSafeClickListener(::onLaterClicked)
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has neither an activity nor a context, the base class builds the dialog
        // instead.
        val context = activity ?: this.context ?: return super.onCreateDialog(savedInstanceState)

        val container = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // The content is an empty LinearLayout that fills the dialog, while the window itself
        // wraps its content in height.
        return Dialog(container.context).apply {
            setContentView(container)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Set dialog animation
                attributes.windowAnimations = StyleIds.dialogAnimation
            }
            // A touch outside cancels the Dialog directly, without passing through the button
            // handlers above.
            setCanceledOnTouchOutside(true)
        }
    }
}
