/*
 * Shows a bottom-anchored prompt that the user cannot cancel, with three choices reported through
 * a ScrollListener. The title text reports onScrollIdle, the frame reports onScrollEnd and the
 * footer text reports onScrollStart, each followed by dismiss. onDismissAction takes the footer
 * path. onCreateDialog wraps an empty LinearLayout in a plain Dialog with a transparent,
 * full-width, bottom-pinned window, and Factory.create attaches an empty arguments Bundle built
 * with bundleOf.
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
import androidx.core.os.bundleOf
import app.binding2.ImageCardBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import callbacks.ScrollListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class VipPromptDialog : HiltVipPromptDialog<ImageCardBinding>() {

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int =
        LayoutIds.vip_prompt_dialog

    /**
     * If this is null, taps still dismiss the dialog but report nothing.
     */
    private var listener: ScrollListener? = null

    override fun setupViews() {
        binding.titleText.setOnSafeClickListener {
            listener?.onScrollIdle()
            dismiss()
        }
        binding.frame.setOnSafeClickListener {
            listener?.onScrollEnd()
            dismiss()
        }
        binding.footerText.setOnSafeClickListener {
            listener?.onScrollStart()
            dismiss()
        }
    }

    fun setListener(listener: ScrollListener) {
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

    /**
     * Reports onScrollStart, the same as the footer text, so closing from code looks to the
     * listener like the footer choice.
     */
    fun onDismissAction() {
        listener?.onScrollStart()
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with the two Dialog calls below, this blocks back press and outside taps; only
        // the three views or onDismissAction close the prompt.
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
        fun create(): VipPromptDialog {
            return VipPromptDialog().apply {
                arguments = bundleOf()
            }
        }
    }
}
