/*
 * Shows a full-screen native ad during the splash flow, with a countdown close button that moves
 * the user on to the next screen. initViews sets up the observers. An onboarding arbiter from
 * adManager, once one exists, renders into the container and blocks the banner path, which
 * otherwise inflates and binds a native ad view. Each resume re-renders the arbiter if it has ads
 * and starts the countdown and a one-second spinner, and the first resume also tracks the screen.
 * The listener hears "disabled" on the first resume and "enabled" when the countdown reaches X.
 */
package app.binding

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.binding2.TitleProgressBinding
import app.ads4.ConfigStore2
import app.res.LayoutIds
import app.util.AppLog
import app.util.hide
import app.util.show
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import ads.interstitial.NativeOnboardingArbiter
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.ScreenName
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeFullScreenFragment : HiltBindingFragmentX<TitleProgressBinding, Any>() {

    @Inject
    lateinit var adManager: AdManager
    /**
     * Set through setListener and cleared in onDestroyView, so callbacks reach it only while the
     * view exists.
     */
    private var listener: ButtonStateListener? = null

    /**
     * Together with the two flags below, this makes the countdown, the spinner and the screen
     * tracking each run once per fragment instance, even across repeated resumes.
     */
    private var buttonCloseShown = false
    private var screenTracked = false
    private var loadingActive = false
    private var timerJob: Job? = null

    // The listener is told the button is disabled only on the first resume
    private val listenerNotified = AtomicBoolean(false)


    private fun setUpView() {
        // The title doubles as the close button; it is disabled during the countdown, and a tap
        // only advances when the host is SplashActivity.
        binding.titleText.setOnSafeClickListener {
            (activity as? SplashActivity)?.openNextScreen()
        }

        adManager.introFullScreenLive.observe(viewLifecycleOwner) { ad ->
            ad?.let { bindArbiterCoordinator(it) }
        }

        // Handles an arbiter that already exists when the view is created, since the LiveData
        // observer above covers later emissions.
        adManager.introFullScreen?.let { bindArbiterCoordinator(it) }

        adManager.nativeHomeBannerLive.observe(viewLifecycleOwner) {
            // The full screen arbiter takes precedence over the banner ad
            if (adManager.introFullScreen != null) return@observe

            // Shows the banner only when the fragment is attached, a banner ad has loaded and
            // shakeEnabled is on; VIP users get the container hidden instead.
            if (activity != null && adManager.nativeHomeBannerLive.value != null && ConfigStore2.shakeEnabled) {
                if (billingManager.isVipUser) {
                    binding.container.hide()
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        delay(150)
                        binding.container.show()
                        val nativeAdView =
                            LayoutInflater.from(activity).inflate(LayoutIds.native_ad_full_screen, null) as NativeAdView
                        adManager.nativeHomeBannerLive.value?.let { nativeAd ->
                            adManager.bindNativeAd(
                                nativeAdView,
                                binding.container,
                                nativeAd,
                                adManager.nativeCategoryUnit,
                                "after_intro1"
                            )
                        }
                    }
                }
            }
        }
    }

    private fun bindArbiterCoordinator(arbiter: NativeOnboardingArbiter) {
        // The whole arbiter path needs a non-VIP user with remoteEnabled off; otherwise the
        // container is hidden at once.
        if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
            arbiter.loadingStateLiveData.observe(viewLifecycleOwner) {
                if (activity != null && ConfigStore2.shakeEnabled) {
                    if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                        // A false loading state does nothing. A true one renders after 150 ms, and
                        // the VIP/remote recheck hides the container if either changed since
                        // binding.
                        if (it) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(150)
                                binding.container.show()
                                arbiter.render(binding.container)
                            }
                        }
                    } else {
                        binding.container.hide()
                    }
                }
            }

            // If the arbiter already holds ads, it renders without waiting for a loading-state
            // change, rechecking the same conditions after the delay.
            if (arbiter.hasAds()) {
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(150)
                    if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                        binding.container.show()
                        arbiter.render(binding.container)
                    } else {
                        binding.container.hide()
                    }
                }
            }
        } else {
            binding.container.hide()
        }
    }

    // Counts down 3..2..1 before the close button becomes usable
    private fun showButtonClose() {
        // The text moves 3, 2, 1 at one-second steps, so X becomes tappable about three seconds
        // after the first resume.
        lifecycleScope.launch {
            if (buttonCloseShown) return@launch
            buttonCloseShown = true
            binding.titleText.isEnabled = false

            binding.titleText.show()
            binding.titleText.text = "3"
            delay(1000)
            binding.titleText.text = "2"
            delay(1000)
            binding.titleText.text = "1"
            delay(1000)
            binding.titleText.text = "X"
            binding.titleText.isEnabled = true
            listener?.onButtonEnabled(true)
            delay(1000)
        }

    }


    private fun showLoadingAds() {
        // Covers the container with the progress bar for one second, then swaps them back; later
        // calls return early.
        lifecycleScope.launch {
            if (loadingActive) return@launch
            loadingActive = true
            binding.progressBar.show()
            binding.container.hide()
            delay(1000)
            binding.container.show()
            binding.progressBar.hide()
        }
    }

    fun setListener(listener: ButtonStateListener) {
        this.listener = listener
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return LayoutIds.fragment_native_full_screen
    }

    companion object {
        fun newInstance() = NativeFullScreenFragment().apply {
            arguments = Bundle()
        }
    }

    override fun initObservers() {}

    override fun initViews() {
        setUpView()
    }

    override fun onDestroyView() {
        listener = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        timerJob?.cancel()
        timerJob = null
        AppLog.logInfo("RT-2297 ---> OnPause NativeFullScreenFragment cancel timer")
    }

    override fun onResume() {
        super.onResume()
        // Unlike bindArbiterCoordinator, this render checks shakeEnabled and VIP status but not
        // remoteEnabled.
        val arbiter = adManager.introFullScreen
        if (arbiter != null && arbiter.hasAds() && !billingManager.isVipUser && ConfigStore2.shakeEnabled) {
            binding.container.show()
            arbiter.render(binding.container)
        }

        // getAndSet lets only the first resume send "disabled"; the listener must be set before
        // then to receive it.
        if (!listenerNotified.getAndSet(true)) {
            listener?.onButtonEnabled(false)
        }

        showButtonClose()

        showLoadingAds()

        // Sends the NATIVE_FULL screen to both the app tracker and the monitoring logger, once per
        // instance.
        if (!screenTracked) {
            screenTracked = true
            val tracker = MainApplication.getInstance().eventTracker
            tracker.trackGoToScreen(ScreenName.NATIVE_FULL.value)
            MonitoringEventLogger.recordScreen(ScreenName.NATIVE_FULL.value, "")
        }
        AppLog.logInfo("RT-2297 ---> OnResume NativeFullScreenFragment start timer ")
    }
}
