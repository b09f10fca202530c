/*
 * Shows a bottom-anchored dialog that counts down from five seconds, updating a count label each
 * second, then dismisses itself and invokes whatNowListener. onCreateDialog builds the
 * transparent, full-width window and starts the first timer. setupViews picks texts from the
 * boolean arguments stored by newInstance and wires the close and action buttons. The timer is
 * cancelled in onPause and onDestroy, and onResume starts a fresh one from remainingSeconds, so
 * the countdown resumes from the last shown whole second. The callbacks are public properties that
 * the caller assigns after creating the dialog.
 */
package app.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding2.ContentCardBaseBinding
import app.prefs2.AppPreferencesHelper
import app.res.LayoutIds
import app.res.StringIds
import app.res.StyleIds
import app.util.setOnSafeClickListener
import javax.inject.Inject

/**
 * Bottom dialog that counts down five seconds, then dismisses itself and
 * runs the what-now callback.
 *
 * Texts are replaced for the detail, theme and category variants.
 */
class CountdownDialog : HiltDataBindingFragmentK<ContentCardBaseBinding>() {

    /**
     * Holds the running timer so that pause, destroy and close can cancel it; it is null after
     * onPause or onDestroy.
     */
    private var timer: CountDownTimer? = null
    /**
     * Last displayed seconds value, kept across a pause so onResume can restart from it; 0 means
     * no tick has run yet, and onResume then starts nothing.
     */
    private var remainingSeconds: Long = 0L

    /**
     * Invoked both when the countdown finishes and when the action button is tapped.
     */
    var whatNowListener: (() -> Unit)? = null
    var closeListener: (() -> Unit)? = null

    @Inject
    lateinit var tracker: AppPreferencesHelper

    companion object {
        private const val ARG_FROM_DETAIL = "fromDetail"
        private const val ARG_FROM_CATE = "cate"
        private const val ARG_FROM_THEME = "fromTheme"

        /**
         * Creates a new dialog instance with the specified configuration.
         */
        fun newInstance(
            fromDetail: Boolean = false,
            fromCategory: Boolean = false,
            fromTheme: Boolean = false
        ): CountdownDialog {
            return CountdownDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_FROM_DETAIL, fromDetail)
                    putBoolean(ARG_FROM_CATE, fromCategory)
                    putBoolean(ARG_FROM_THEME, fromTheme)
                }
            }
        }
    }

    override fun getLayoutId(): Int = LayoutIds.dialog_countdown

    fun onBindViews() {
        // Views are bound directly in populateTexts()
    }

    override fun setupViews() {
        // The flags are applied in the order detail, theme, category, and later ones overwrite
        // earlier texts. For example, with theme and category both true, title and subtitle come
        // from category while the button keeps the theme text.
        arguments?.let { args ->
            if (args.getBoolean(ARG_FROM_DETAIL)) {
                binding.subtitleText.visibility = View.GONE
                binding.titleText.text = getString(StringIds.countdown_detail_message)
            }

            if (args.getBoolean(ARG_FROM_THEME)) {
                binding.subtitleText.text = getString(StringIds.countdown_theme_title)
                binding.titleText.text = getString(StringIds.countdown_theme_message)
                binding.actionButton.text = getString(StringIds.countdown_theme_button)
            }

            if (args.getBoolean(ARG_FROM_CATE)) {
                binding.subtitleText.text = getString(StringIds.countdown_category_title)
                binding.titleText.text = getString(StringIds.countdown_category_message)
            }
        }

        binding.iconImage.setOnSafeClickListener { onCloseClicked(it) }
        binding.actionButton.setOnSafeClickListener { onWhatNowClicked(it) }
    }

    /**
     * Starts the countdown timer.
     * Shows remaining seconds and triggers action when countdown finishes.
     *
     * @param time Timer duration in seconds.
     */
    private fun startTimer(time: Long) {
        // Ticks every 50 ms so the label changes promptly at each second boundary rather than
        // lagging up to a full interval.
        timer = object : CountDownTimer(time * 1000, 50L) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the label never shows 0: 4,980 ms left gives 4 + 1 = 5, and 950 ms
                // left gives 0 + 1 = 1.
                remainingSeconds = millisUntilFinished / 1000 + 1
                binding.countText.text = String.format(
                    getString(StringIds.countdown_format),
                    remainingSeconds.toString()
                )
            }

            override fun onFinish() {
                dialog?.dismiss()
                whatNowListener?.invoke()
            }
        }.start()
    }

    /**
     * Handles close button click.
     * Runs the close callback, stops the countdown and dismisses the dialog.
     */
    private fun onCloseClicked(view: View) {
        closeListener?.invoke()
        // Cancelling keeps onFinish from later invoking whatNowListener after the user chose to
        // close.
        timer?.cancel()
        dismiss()
    }

    /**
     * Handles what now button click.
     * Dismisses the dialog and runs the what-now callback.
     */
    private fun onWhatNowClicked(view: View) {
        dialog?.dismiss()
        whatNowListener?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        timer = null
    }

    override fun onPause() {
        super.onPause()
        // Time spent paused does not count toward the countdown, because the timer is stopped here
        // and rebuilt in onResume.
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        if (remainingSeconds > 0) {
            // Restarts with the remaining whole seconds; if remainingSeconds is 3, the new timer
            // runs for 3,000 ms.
            startTimer(remainingSeconds)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val container = LinearLayout(requireActivity()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val dialog = Dialog(container.context)
            .apply { setContentView(container) }

        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.attributes?.windowAnimations = StyleIds.dialog_animation

        // The first countdown starts as soon as the dialog is created, before onResume runs.
        startTimer(5L)

        return dialog
    }

}
