/*
 * Shows a full-screen, non-cancellable progress dialog whose percentage text animates toward 100
 * while the caller reports completion through setCompleted. A first phase runs to 90% over three
 * seconds, or straight to 100% if completion is already known. A completion reported during the
 * phase to 90 is acted on only when that phase ends; a one-second animation then carries the
 * figure to 100%. finish fires the completion callback once but does not dismiss. If nothing has
 * finished after ten seconds, a close icon appears, and it and the back key become the only user
 * exits.
 */
package app.dialog

import android.animation.ValueAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import app.binding2.LoadingBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class DownloadingThemeDialog() : HiltDataBindingFragmentP<LoadingBinding>() {

    private var progressAnimator: ValueAnimator? = null
    private var progress = 0
    private var completed = false
    /**
     * Copied from completed when the first phase starts and never cleared; while it is true,
     * setCompleted does not start the final phase itself.
     */
    private var animating = false
    private var timerElapsed = false
    /**
     * Makes finish run only once, and stops the close icon from being revealed afterwards.
     */
    private var finished = false
    private var onCompleted: (() -> Unit)? = null
    private var onDismissed: (() -> Unit)? = null
    private var closeEnabled = false

    override fun getLayoutId(): Int = LayoutIds.dialogDownloadingTheme

    override fun setupViews() {
        setDialogCancelable(false)
        isCancelable = false
        binding.actionText.text = formatProgress(0)
        binding.iconView.isEnabled = false
        binding.iconView.alpha = 0f
        binding.iconView.setOnSafeClickListener(::onCloseClicked)

        // Runs in the view lifecycle scope, so it is cancelled if the view is destroyed before the
        // delay ends.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(80)
            animateProgress()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // After ten seconds without completion, the close icon is enabled and faded in over
            // 180 ms; closeEnabled also gates onBackPressed.
            delay(10000)
            if (isActive && !finished && !completed) {
                closeEnabled = true
                binding.iconView.isEnabled = true
                binding.iconView.animate().alpha(1f).setDuration(180).start()

            }
        }
    }

    private fun onCloseClicked(view: View) {
        if (!closeEnabled) return
        dismiss()
    }

    fun setCompleted(isCompleted: Boolean) {
        this.completed = isCompleted

        // Acts only after the phase to 90 has ended; earlier calls just store the flag for
        // markTimerElapsed. Example: setCompleted(true) at about 1.5 s, with progress near 45, is
        // stored. When the phase reaches 90 near 3.08 s, markTimerElapsed starts the one-second
        // phase, which finishes near 4.08 s.
        if (isAdded && view != null && !finished && !animating && timerElapsed) {
            finishOrAnimate()
        }
    }

    fun setOnCompleteListener(listener: (() -> Unit)?) {
        onCompleted = listener
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismissed = listener
    }

    private fun finishOrAnimate() {
        if (finished) return

        // Progress is 100 here only if an earlier animation already reached it, in which case no
        // further animation is needed.
        if (progress >= 100) {
            finish()
            return
        }

        animateTo(100, ONE_SECOND_CLOSE_DURATION_MS) {
            finishFromAnimation()
        }
    }

    private fun finishFromAnimation() {
        finish()
    }

    private fun finish() {
        if (finished) return

        finished = true
        // Closes the exit path; an icon already faded in stays visible, but onCloseClicked checks
        // this flag.
        closeEnabled = false
        setProgress(100)
        onCompleted?.invoke()
    }

    private fun formatProgress(value: Int): String = "$value%"

    private fun setProgress(value: Int) {
        // Clamped to 0..100 before display, so 45 shows as "45%".
        progress = value.coerceIn(0, 100)
        binding.actionText.text = formatProgress(progress)
    }

    private fun animateTo(target: Int, duration: Long, onFinished: () -> Unit) {
        progressAnimator?.cancel()
        // Starts from the current progress, so the one-second phase continues from 90 rather than
        // from 0.
        progressAnimator = ValueAnimator.ofInt(progress, target).apply {
            this.duration = duration
            addUpdateListener { animator ->
                (animator.animatedValue as? Int)?.let(::setProgress)
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // onAnimationEnd also fires when the animator is cancelled, so the callback is
                    // gated on progress having reached the target; an animator that stopped short
                    // does nothing.
                    if (progress >= target) onFinished()
                }
            })
            start()
        }
    }

    private fun animateProgress() {
        // Records that the first phase already aims at 100, which turns setCompleted calls made
        // during it into no-ops.
        animating = completed
        if (completed) {
            animateTo(100, TOTAL_DURATION_MS, ::finishOnFullProgress)
        } else {
            animateTo(90, TOTAL_DURATION_MS, ::markTimerElapsed)
        }
    }

    private fun finishOnFullProgress() {
        finish()
    }

    private fun markTimerElapsed() {
        timerElapsed = true
        if (completed) {
            finishOrAnimate()
        }
    }

    override fun onBackPressed() {
        if (closeEnabled) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        // Cancelling before the view goes away stops further update callbacks from writing to the
        // text view.
        progressAnimator?.cancel()
        progressAnimator = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        // Called after the base handling on every dismissal, whether it comes from the close icon,
        // the back key or the caller.
        onDismissed?.invoke()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val handleView = LinearLayout(requireActivity())
        handleView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val dialog = Dialog(handleView.context)
        dialog.setContentView(handleView)
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            attributes.windowAnimations = StyleIds.dialogAnimation
        }
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    companion object {
        fun newInstance(): DownloadingThemeDialog = DownloadingThemeDialog().apply {
            arguments = Bundle()
        }

        /**
         * Length of the first phase, whether its target is 90 or 100.
         */
        private const val TOTAL_DURATION_MS = 3000L
        private const val ONE_SECOND_CLOSE_DURATION_MS = 1000L
    }
}
