/*
 * Shows a bottom-aligned prompt with a VIP button and a later button. VIP sets actionTaken and
 * dismissHandled, calls VipActionListener.onConfirm and dismisses. Later cancels the dialog and
 * leaves both flags false, so code that checks them after the close can tell the two exits apart.
 * The listener is cleared in onDestroyView, and onCreateDialog returns a transparent, animated
 * window that a touch outside can cancel.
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
import app.binding2.LottieCardBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener

class VipPromptDialogFragment : HiltDataBindingFragmentO<LottieCardBinding>() {

    companion object VipPromptFactory {
        fun newInstance(): VipPromptDialogFragment {
            val fragment = VipPromptDialogFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    interface VipActionListener {
        fun onConfirm()
    }

    private var listener: VipActionListener? = null

    /** Set when the user confirmed VIP and the close was handled here (not a plain cancel). */
    var actionTaken = false
        private set
    /**
     * Set to true only in onVipClicked, together with actionTaken; both start false and nothing
     * here resets them.
     */
    var dismissHandled = false
        private set
    private fun setActionTaken(value: Boolean) { actionTaken = value }
    private fun setDismissHandled(value: Boolean) { dismissHandled = value }

    fun setVipActionListener(listener: VipActionListener) {
        this.listener = listener
    }

    private fun onVipClicked(view: View) {
        // The flags are set before the listener runs, so they already read true during its
        // callback.
        setActionTaken(true)
        setDismissHandled(true)
        listener?.onConfirm()
        dismissAllowingStateLoss()
    }

    private fun onLaterClicked(view: View) {
        // Cancelling leaves both flags false; nothing happens if the fragment has no dialog.
        dialog?.cancel()
    }

    override fun getLayoutId() = LayoutIds.dialogVipPrompt

    override fun setupViews() {
        val btnVip = binding.actionText
        btnVip.setOnSafeClickListener(::onVipClicked)

        val btnLater = binding.subtitleText
        btnLater.setOnSafeClickListener(::onLaterClicked)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has neither an activity nor a context, the base class builds the dialog
        // instead.
        val context = activity ?: this.context ?: return super.onCreateDialog(savedInstanceState)

        // The container only wraps its content in height, which keeps the dialog as tall as its
        // content at the bottom.
        val container = LinearLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        return Dialog(context).apply {
            setContentView(container)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setGravity(Gravity.BOTTOM)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                attributes.windowAnimations = StyleIds.dialogAnimation
            }
            setCanceledOnTouchOutside(true)
        }
    }
}
