/*
 * Shows a full-screen dialog anchored to the bottom of the screen, with transparent system bars;
 * its caption text closes it and posts a RefreshEvent on the default EventBus. onCreateDialog
 * builds the window around an empty LinearLayout. setupViews configures the inflated binding: it
 * pads the root below the system bars and wires the button. onStart reapplies the full-size bottom
 * layout each time the fragment starts.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.binding2.BannerBaseBinding
import app.event.RefreshEvent
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import org.greenrobot.eventbus.EventBus

class GoHomeDialog : HiltGoHomeDialog<BannerBaseBinding>() {






    private fun setupInsets() {
        // Keep the layout's own top padding and add the system bar inset on top of it
        val paddingTop = binding.root.paddingTop
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Uses the top padding captured before the listener existed, so repeated inset
            // dispatches don't stack: with 16px of layout padding and a 24px status bar, every
            // dispatch yields 40px, not 40 and then 64.
            binding.root.setPadding(
                binding.root.paddingLeft,
                paddingTop + top.top,
                binding.root.paddingRight,
                binding.root.paddingBottom
            )
            // Returned unconsumed so child views still receive the same insets.
            insets
        }
        requestInsetsWhenAttached(binding.root)
    }


    /**
     * Fires one inset request on the first attach, then unregisters itself so later re-attaches
     * don't repeat it.
     */
    private class InsetsAttachListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * An inset request on a detached view has no window to reach, so it is deferred until attach.
     */
    private fun requestInsetsWhenAttached(view: View) {
        if (view.isAttachedToWindow) {
            view.requestApplyInsets()
        } else {
            view.addOnAttachStateChangeListener(InsetsAttachListener())
        }
    }


    private fun setupGoHomeButton() {
        binding.captionText.setOnSafeClickListener {
            onGoHomeClicked(it)
        }
    }
    /**
     * Dismisses first, then posts, so RefreshEvent subscribers react after the dialog has begun
     * closing.
     */
    private fun onGoHomeClicked(view: View) {
        dismiss()
        postCloseEvent()
    }

    private fun postCloseEvent() {
        EventBus.getDefault().post(RefreshEvent())
    }

    override fun getLayoutId(): Int =
        LayoutIds.dialogGoHome

    override fun setupViews() {
        // Back press can cancel, while touches outside are blocked by
        // setCanceledOnTouchOutside(false) in onCreateDialog.
        isCancelable = true
        showsDialog = false
        setupInsets()
        setupGoHomeButton()
    }



    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = LinearLayout(requireActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return Dialog(layout.context, StyleIds.dialogTheme).apply {
            // Must come before setContentView, since window features can't be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layout)
            window?.apply {
                // Needed for the transparent status and navigation bar colours below to take
                // effect.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
                setGravity(Gravity.BOTTOM)
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                attributes.windowAnimations = StyleIds.windowAnimations
            }
            setCanceledOnTouchOutside(false)
        }
    }

    companion object {
        fun newInstance(): GoHomeDialog =
            GoHomeDialog().apply {
                // An empty Bundle, so code reading the arguments finds them non-null.
                arguments = Bundle()
            }
    }
}
