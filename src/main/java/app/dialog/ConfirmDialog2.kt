/*
 * Shows a bottom-anchored confirmation that the user cannot cancel, and reports which of its two
 * views was tapped through a ClickListener before closing itself. The primary view reports onClick
 * and the secondary view reports onLongClick. onDismissAction takes the secondary path, so closing
 * the dialog from code reports the same as tapping that view. onCreateDialog wraps an empty
 * LinearLayout in a plain Dialog and styles its window, and Factory.create attaches an empty
 * arguments Bundle.
 */
package app.dialog

import ads.AdManager
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding2.AbstractFrameCardBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import callbacks.ClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ConfirmDialog2 : HiltDataBindingFragmentM<AbstractFrameCardBinding>() {

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int =
        LayoutIds.confirm_dialog

    /**
     * If this is null, taps still dismiss the dialog but report nothing.
     */
    private var listener: ClickListener? = null

    override fun setupViews() {
        binding.primaryTextView.setOnSafeClickListener {
            listener?.onClick()
            dismiss()
        }
        binding.secondaryTextView.setOnSafeClickListener {
            listener?.onLongClick()
            dismiss()
        }
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    /**
     * The listener is cleared before super, so after the view is recreated the caller must call
     * setListener again or taps will only dismiss.
     */
    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    fun onDismissAction() {
        listener?.onLongClick()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with setCancelable(false) and setCanceledOnTouchOutside(false) below, this
        // stops back press and outside taps from closing the dialog; only the two views or
        // onDismissAction can.
        isCancelable = false
        // Uses the context when there is no activity; the default dialog is returned only when
        // both are null.
        val activity = activity ?: context ?: return super.onCreateDialog(savedInstanceState)
        val containerView = LinearLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val dlg = Dialog(containerView.context)

        dlg.setContentView(containerView)

        // Makes the window full width with content height, pins it to the bottom and gives it a
        // transparent background.
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            attributes.windowAnimations = StyleIds.DialogAnimation
        }
        dlg.setCanceledOnTouchOutside(false)
        dlg.setCancelable(false)

        return dlg
    }

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun create(): ConfirmDialog2 {
            return ConfirmDialog2().apply {
                arguments = Bundle()
            }
        }
    }
}
