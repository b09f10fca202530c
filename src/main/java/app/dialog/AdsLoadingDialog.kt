/*
 * Shows a full-screen loading dialog that the user cannot cancel and that closes itself after a
 * fixed countdown. The companion looks the dialog up by a fixed fragment tag, so show and
 * dismissIfShowing act on at most one instance for each FragmentManager. onCreateDialog builds the
 * window, sets sessionActive to true and starts a seven-second CountDownTimer. onPause cancels the
 * timer, and onResume starts a new one from the last whole second that onTick recorded. When the
 * countdown finishes, sessionActive is cleared, the optional onTimeOut callback runs and the
 * dialog dismisses itself. Exceptions thrown while showing or dismissing are logged and not
 * rethrown.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding2.AnimationMessageBinding
import app.util.AppLog

class AdsLoadingDialog : DialogFragment() {

    companion object AdsLoadingDialogHelper {
        fun updateSessionActive(sessionActive: Boolean) {
            this.sessionActive = sessionActive
        }

        /**
         * Lives in the companion, so every instance shares it: set to true when a dialog is
         * created, set to false when a countdown finishes, and also writable through
         * updateSessionActive.
         */
        var sessionActive = true
        /**
         * Used as the fragment tag by both show and dismissIfShowing, which is how each of them
         * finds the current instance.
         */
        private const val TIMEOUT_SECONDS = "AdsLoadingDialog"

        fun dismissIfShowing(fragmentManager: FragmentManager) {
            try {
                // The lookup is null when no dialog is attached under the tag, and then nothing is
                // dismissed.
                val dialog = fragmentManager.findFragmentByTag(TIMEOUT_SECONDS) as AdsLoadingDialog?
                dialog?.dismissAllowingStateLoss()
            } catch (ex: IllegalStateException) {
                AppLog.logDebug("$TIMEOUT_SECONDS ex.message")
            } catch (e: Exception) {
                AppLog.logDebug("$TIMEOUT_SECONDS e.message")
            }
        }

        fun show(fragmentManager: FragmentManager, onTimeOut: (() -> Unit)? = null) {
            try {
                val existingDialog = fragmentManager.findFragmentByTag(TIMEOUT_SECONDS) as AdsLoadingDialog?
                if (existingDialog == null) {
                    AdsLoadingDialog().apply {
                        this.onTimeOut = onTimeOut // Set the callback
                    }.show(fragmentManager, TIMEOUT_SECONDS)
                }
            } catch (ex: IllegalStateException) {
                AppLog.logDebug("$TIMEOUT_SECONDS ex.message")
            } catch (e: Exception) {
                AppLog.logDebug("$TIMEOUT_SECONDS e.message")
            }
        }
    }

    private var countDownTimer: CountDownTimer? = null
    var onTimeOut: (() -> Unit)? = null // Callback for timeout
    private var dialog: Dialog? = null

    /**
     * Holds the whole seconds left as of the last tick, so a paused countdown can be restarted
     * with roughly its remaining time.
     */
    private var remainingSeconds: Int = 0

    private fun startCountdown(time: Int) {
        countDownTimer = object : CountDownTimer(time * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value: 6999 ms left gives 6, and 999 ms gives 0,
                // which makes onResume skip the restart.
                remainingSeconds = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                sessionActive = false
                onTimeOut?.invoke() // Notify timeout
                dismissAllowingStateLoss() // Dismiss dialog
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onPause() {
        super.onPause()
        // Cancel the timer when paused
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        // Resume the timer if there's remaining time
        if (remainingSeconds > 0) {
            startCountdown(remainingSeconds)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set full screen layout after dialog is shown
        if (dialog != null && dialog?.window != null) {
            // Set full screen layout for the dialog
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(context)

        // Inflate the custom layout
        val binding = AnimationMessageBinding.inflate(layoutInflater)
        builder.setView(binding.root)

        // Create the dialog
        val dialog = builder.create()
        builder.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Clearing both the Dialog flag and the DialogFragment flag stops back presses and outside
        // touches from closing it, so only the timer or dismissIfShowing remove it.
        dialog.setCancelable(false)
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)

        sessionActive = true

        this.dialog = dialog
        // Seven seconds gives a 7000 ms timer that ticks every 1000 ms.
        val timeOutInSeconds = 7
        // Start the countdown timer
        startCountdown(timeOutInSeconds)

        return dialog
    }
}
