/*
 * Shows a countdown dialog that cannot be closed by touching outside it. When three seconds have
 * passed, it dismisses itself and runs onShowAd. Tapping the skip text runs onSkipAd, stops the
 * timer and dismisses the dialog. Every 50 ms the timer writes the seconds left into tvRealTime
 * and keeps that value in timeRemaining. On resume, if a value has been stored, the countdown
 * restarts from it.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment
import utils.ScreenUtils
import app.util.setOnSafeClickListener as onClick

class DialogConfirmRewardInterstitial : BaseDialogFragment() {
    override val layoutId: Int = R.layout.dialog_confirm_reward_interstitial
    /**
     * Holds only the current timer, so createTimer and onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    override var canceledOnTouchOutside = false
    private var textViewSkip: TextView? = null
    private var tvRealTime: TextView? = null
    /**
     * The last whole-second value shown. It is zero until the first tick.
     */
    private var timeRemaining: Long = 0
    var onShowAd: (() -> Unit)? = null
    var onSkipAd: (() -> Unit)? = null

    companion object {
        const val TAG = "ExplainWhenSkipRewardedDialog"
        const val COUNT_DOWN_TIMER = 3L
    }

    override fun init(view: View) {
        super.init(view)
        textViewSkip = view.findViewById(R.id.textViewSkip)
        tvRealTime = view.findViewById(R.id.tvRealTime)

        // Cancels the timer before dismissing, so onFinish cannot also run onShowAd after a skip.
        textViewSkip?.onClick {
            onSkipAd?.invoke()
            countDownTimer?.cancel()
            dismiss()
        }
        createTimer(COUNT_DOWN_TIMER,tvRealTime)
    }

    private fun createTimer(duration: Long, textView: TextView? = null) {
        // Cancels any earlier timer first, so a restart from onResume does not leave two
        // countdowns running.
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(duration * 1000L, 50) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up so the display never reaches 0. For example, 2950 ms gives 2950/1000 +
                // 1 = 3, and 50 ms gives 0 + 1 = 1.
                timeRemaining = millisUntilFinished/1000 + 1
                textView?.text = timeRemaining.toString()
            }

            override fun onFinish() {
                dialog?.dismiss()
                onShowAd?.invoke()
            }
        }.also { it.start() }
    }


    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        // Makes the dialog 98% of the screen width, with its height fitting the content.
        setLayout((ScreenUtils.getDisplayMetrics().widthPixels * 0.98).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onResume() {
        super.onResume()
        MainApplication.getInstance().adManager.setOpenAdsEnabled(false)
        // Restarts from the whole seconds last shown. A display of 2 gives a new 2000 ms
        // countdown.
        if (timeRemaining > 0) createTimer(timeRemaining, tvRealTime)
    }
}
