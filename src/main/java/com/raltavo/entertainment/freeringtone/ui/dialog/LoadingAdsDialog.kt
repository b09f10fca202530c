/*
 * Shows a full-screen loading view for up to seven seconds while it checks the AdManager once a
 * second for a cached ad of the requested type. When the matching cache reports filled, the
 * callback gets true and the dialog closes. When the countdown runs out, the callback gets false.
 * The timer is dropped in onPause and rebuilt in onResume from the seconds left. show() creates at
 * most one instance per tag it can find, and it hands over the ad type and callback before
 * showing.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import control.AppPlaybackControl
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.TypeAdsRealtime
import com.raltavo.entertainment.freeringtone.ui.base.dialog.BaseDialogFragment as BaseBasicDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import ads.AdManager
import logging.Logger
import javax.inject.Inject

@AndroidEntryPoint
class LoadingAdsDialog : BaseBasicDialogFragment() {
    override val layoutId: Int = R.layout.dialog_loading_ads

    /**
     * Set only by show(). onFinish checks isInitialized before calling it.
     */
    private lateinit var onLoadSuccess: (success: Boolean) -> Unit

    @Inject
    lateinit var adManager: AdManager

    private var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left, updated on each tick. onResume restarts the countdown from this value.
     */
    private var timeRemaining = 0
    /**
     * NONE matches no branch in onTick, so with it the dialog closes only at timeout, with false.
     */
    private var adsType: TypeAdsRealtime = TypeAdsRealtime.NONE

    private fun createTimer(time: Int) {
        timeRemaining = time
        // A time of 7 gives a 7000 ms countdown ticking every 1000 ms.
        countDownTimer =
            object : CountDownTimer(time.toLong() * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // dismiss can throw IllegalStateException once state is saved. The catch logs
                    // it and ends this tick.
                    try {
                        // Integer division floors the value: 6400 ms left gives 6.
                        timeRemaining = (millisUntilFinished / 1000L).toInt()
                        when (adsType) {
                            TypeAdsRealtime.INTER -> {
                                // For interstitials the playback control factory is reset on every
                                // tick, whether or not the cache is filled yet.
                                AppPlaybackControl.AppPlaybackControlFactory.reset()
                                if (adManager.isInterCacheFilled()) {
                                    onLoadSuccess(true)
                                    // Cancelling stops further ticks, so onFinish cannot report
                                    // false after success was already reported.
                                    cancel()
                                    dismiss()
                                }
                            }

                            TypeAdsRealtime.REWARD -> {
                                if (adManager.isRewardedCacheFilled()) {
                                    onLoadSuccess(true)
                                    cancel()
                                    dismiss()
                                }
                            }

                            TypeAdsRealtime.REWARD_INTERSTITIAL -> {
                                if (adManager.getRewardInterStore().isFilled) {
                                    onLoadSuccess(true)
                                    cancel()
                                    dismiss()
                                }
                            }

                            else -> {}
                        }
                    } catch (e: IllegalStateException) {
                        //safe for stateloss
                        Logger.tag("[appInfo_R3]").error("Error LoadingAdsDialog createTimer")
                    }
                }

                override fun onFinish() {
                    try {
                        // The guard keeps a dialog that never received a callback from failing
                        // here.
                        if (::onLoadSuccess.isInitialized) onLoadSuccess(false)
                        dismiss()
                    } catch (e: IllegalStateException) {
                        //safe for stateloss
                        Logger.tag("[appInfo_R3]").error("Error LoadingAdsDialog createTimer")
                    }
                }
            }
        countDownTimer?.start()
    }

    override fun init(view: View) {
        super.init(view)
        // init starts the countdown with the full timeout. The first onResume then finds the timer
        // set and leaves it alone.
        createTimer(TIME_OUT_LOADING)
    }

    companion object {
        const val TAG = "LoadingAdsDialog"
        private const val TIME_OUT_LOADING = 7

        @JvmStatic
        fun show(
            fm: FragmentManager,
            adsType: TypeAdsRealtime,
            onLoadSuccess: (success: Boolean) -> Unit,
            tag: String? = null
        ) {
            val realTag = tag ?: LoadingAdsDialog::class.java.name
            synchronized(realTag) {
                // If a fragment with this tag is already found, the call does nothing, so repeated
                // requests do not stack dialogs.
                val dialog = fm.findFragmentByTag(realTag)
                if (dialog == null) {
                    try {
                        // The type and callback are assigned before show, so they are in place
                        // before init starts the timer.
                        LoadingAdsDialog().apply {
                            this.adsType = adsType
                            this.onLoadSuccess = onLoadSuccess
                        }.show(fm, realTag)
                    } catch (e: IllegalStateException) {
                        // Lost a state loss, that's ok.
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        val height = ViewGroup.LayoutParams.MATCH_PARENT
        setLayout(width, height)
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Restarts from the last whole-second count, at least one second, when no timer is running.
        if (countDownTimer == null) {
            createTimer(timeRemaining.coerceAtLeast(1))
        }
    }

    override fun onPause() {
        super.onPause()
        // Setting the timer to null is what tells onResume to build a new one from timeRemaining.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }
}
