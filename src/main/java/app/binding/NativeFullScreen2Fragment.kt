/*
 * Shows a full-screen native ad with a delayed close button, for use inside the splash flow. When
 * the view is created, the fragment wires the close button and observes the ad manager's live
 * native ad. Each resume runs two one-time coroutines: one reveals the close button after a delay
 * and notifies the listener, and the other swaps the loading layout for the ad container. When an
 * ad arrives while night mode is set, it is inflated into the container, or the container is
 * hidden for VIP users.
 */
package app.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import ads.MonitoringEventLogger
import app.ads4.ConfigStore2
import app.binding2.TitleProgressBinding
import app.res.LayoutIds
import app.util.AppLog
import app.util.hide
import app.util.setOnSafeClickListener
import app.util.show
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.ScreenName
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nativeads.NativeAd2

class NativeFullScreen2Fragment : HiltBindingFragmentI<TitleProgressBinding, Any>() {

    /**
     * Gets onButtonEnabled(false) on the first resume and onButtonEnabled(true) once the close
     * button appears; cleared in onDestroyView.
     */
    private var listener : ButtonStateListener? = null

    companion object {
        val factory = Factory()
    }

    fun setListener(listener: ButtonStateListener) {
        this.listener = listener
    }

    class Factory {
        fun create():  NativeFullScreen2Fragment {
            val fragment =  NativeFullScreen2Fragment()
            // The fragment carries an empty Bundle, so it never reads any arguments.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int = LayoutIds.nativeFullScreen2

    override fun initData() {
    }

    override fun initObservers() {
    }

    private var closeTimerStarted = false
    private var loadingStarted = false

    override fun initViews() {
        setupCloseButton()
    }

    private fun setupCloseButton() {
        binding.titleText.setOnSafeClickListener { onCloseClicked(it) }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so no
        // ad state reaches a dead binding.
        adManager.nativeFullScreen2Live.observe(viewLifecycleOwner, ::onAdStateChanged)
    }

    private fun onCloseClicked(view: View) {
        val currentActivity = activity
        // Clicks do nothing unless the host is a SplashActivity.
        if (currentActivity is SplashActivity) {
            currentActivity.closeNativeFullScreen()
        }
    }

    private fun onAdStateChanged(ad: NativeAd2?) {
        val currentActivity = activity
        // The current LiveData value is read again here rather than taken from the emitted
        // argument.
        val ad = adManager.nativeFullScreen2Live.value
        if (currentActivity != null && ad != null) {
            // With no activity, no ad or night mode off, nothing changes and the container keeps
            // whatever visibility it had.
            if (ConfigStore2.nightMode) {
                // This block handles the case where ad is available and nightMode is true
                if (billingManager.isVipUser) {
                    binding.container.hide()
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        delay(150)
                        binding.container.show()
                        val view: NativeAdView = LayoutInflater.from(activity)
                            .inflate(LayoutIds.nativeAdView, null) as NativeAdView
                        // The value is read again after the 150 ms delay, so an ad cleared in the
                        // meantime is not populated.
                        adManager.nativeFullScreen2Live.value?.let { nativeAd ->
                            adManager.populateNativeAd(
                                view,
                                binding.container,
                                nativeAd,
                                adManager.nativeFullScreen2Unit,
                                "after_intro2"
                            )
                        }
                    }
                }
            }
        }
    }


    private var timerJob: Job? = null

    private fun showButtonClose() {
        lifecycleScope.launch {
            // Because the flag lives on the instance, later resumes skip this. For example,
            // resume, pause, resume starts the 2000 ms wait only once.
            if (closeTimerStarted) return@launch
            closeTimerStarted = true
            // Disable the button
            binding.titleText.isEnabled = false
            delay(2000)

            binding.titleText.text = "X"
            binding.titleText.show()
            binding.titleText.isEnabled = true
            listener?.onButtonEnabled(true)
        }
    }

    private fun showLoadingAds() {
        lifecycleScope.launch {
            // The loading layout is shown for 1000 ms, then replaced by the ad container; later
            // resumes return at once.
            if (loadingStarted) return@launch
            loadingStarted = true
            binding.rootLayout.show()
            binding.container.hide()
            delay(1000)
            binding.container.show()
            binding.rootLayout.hide()
        }
    }

    private var firstResume = java.util.concurrent.atomic.AtomicBoolean(false)
    private var analyticsSent = false
    override fun onResume() {
        super.onResume()

        // getAndSet flips the flag and returns the old value in one step, so the disable callback
        // fires only on the first resume.
        if (!firstResume.getAndSet(true)) {
            listener?.onButtonEnabled(false)
        }
        showButtonClose()
        showLoadingAds()

        // Screen tracking is sent once per fragment instance, not on every resume.
        if (!analyticsSent) {
            analyticsSent = true
            val analytics = MainApplication.getInstance().eventTracker
            analytics.trackGoToScreen(ScreenName.NATIVE_FULL.value)
            MonitoringEventLogger.recordScreen(ScreenName.NATIVE_FULL.value, "")
        }
        AppLog.logInfo("RT-2297 ---> OnResume NativeFullScreenFragment start timer ")
    }

    override fun onDestroyView() {
        // After the view is recreated, setListener must be called again to receive button
        // callbacks.
        listener = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        timerJob?.cancel()
        timerJob = null
        AppLog.logInfo("RT-2297 ---> OnPause NativeFullScreenFragment cancel timer")
    }
}
