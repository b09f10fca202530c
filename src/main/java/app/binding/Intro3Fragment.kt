package app.binding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import app.ads4.ConfigStore2
import app.config2.ConfigManager
import app.res.LayoutIds
import app.res.StringIds
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import ads.interstitial.NativeOnboardingArbiter
import app.binding2.ProfileItemBinding2
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.ScreenName
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Intro Page 3:
 * - Shows a native ad unless the user is VIP or native ads are disabled
 * - Title, message and background based on VIP status
 * - Continue button that finishes the splash flow
 */
@AndroidEntryPoint
class Intro3Fragment : BaseBindingFragment<ProfileItemBinding2, Any>() {

    /**
     * This is set on the first resume and never reset, so the screen is reported once per fragment
     * instance.
     */
    private var screenTracked = false

    @Inject
    lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int = LayoutIds.fragment_intro3

    override fun initViews() {
        setupContinueButton()
    }

    override fun onResume() {
        super.onResume()
        trackScreenView()

        // Re-render the current arbiter's native ad when it has one,
        // unless the user is VIP or native ads are disabled.
        val arbiter = adManager.currentArbiter
        // Resuming re-renders the current arbiter straight into the frame, with no delay. This
        // refreshes the ad after the page was paused.
        if (arbiter != null && arbiter.hasAds()
            && !appPreferencesHelperBase.isVipUser && ConfigStore2.nativeEnabled
        ) {
            val nativeAdContainer = binding.frame
            arbiter.render(nativeAdContainer)
        }
    }

    override fun initData() {
    }

    override fun initObservers() {
        val liveDataProvider = adManager

        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        liveDataProvider.arbiterLiveData.observe(viewLifecycleOwner) { arbiter ->
            arbiter?.let { bindArbiterCoordinator(it) }
        }

        // Also bind an arbiter that already exists.
        liveDataProvider.currentArbiter?.let { bindArbiterCoordinator(it) }

        liveDataProvider.nativeAdLiveData.observe(viewLifecycleOwner) { nativeAd ->
            val current = liveDataProvider.currentArbiter
            // When an arbiter exists it owns rendering, so the direct path stops here and the same
            // container is never filled twice.
            if (current != null) {
                // The arbiter renders the ad - skip the direct native ad path
                return@observe
            }
            if (activity != null && liveDataProvider.nativeAdLiveData.value != null) {
                if (!ConfigStore2.nativeEnabled) return@observe
                if (appPreferencesHelperBase.isVipUser) {
                    ViewUtils.hide(binding.frame)
                    return@observe
                }
                lifecycleScope.launch(Dispatchers.Main) {
                    // The checks before this run when the value is emitted. The ad view is built
                    // only after the 150 ms wait.
                    delay(150)
                    // The view is inflated with no parent. showNativeAd receives it alongside the
                    // frame it is shown in.
                    val containerNativeAds = LayoutInflater.from(activity).inflate(LayoutIds.layout_native_ad, null) as NativeAdView
                    // The ad is read again after the delay, so the newest value is shown. If it
                    // was cleared in the meantime, nothing is rendered.
                    val adData = liveDataProvider.nativeAdLiveData.value
                    adData?.let { adSafe ->
                        val nativeAdContainer = binding.frame
                        adManager.showNativeAd(containerNativeAds, nativeAdContainer, adSafe,
                            adManager.nativeDetailCallUnit, "intro3")
                    }
                }
            }
        }

    }

    /**
     * Binds the arbiter - observes its loading state and renders right away if it already has ads.
     */
    private fun bindArbiterCoordinator(arbiter: NativeOnboardingArbiter) {
        // Re-render whenever the ad becomes available.
        arbiter.loadingStateLiveData.observe(viewLifecycleOwner) { isAvailable ->

            // Safely check the fragment's state and context
            if (activity != null) {
                if (!ConfigStore2.nativeEnabled) return@observe
                if (appPreferencesHelperBase.isVipUser) {
                    // VIP user: hide and skip rendering entirely.
                    ViewUtils.hide(binding.frame)
                    return@observe
                }

                // If we have an ad then render
                if (isAvailable) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // The VIP status is checked again after the 150 ms wait, because it can
                        // change while the coroutine is pending.
                        delay(150)
                        // This post-delay check reads getRemoteEnabled, not getNativeEnabled,
                        // which is what the observer checks before launching.
                        if (appPreferencesHelperBase.isVipUser || ConfigStore2.remoteEnabled) {
                            ViewUtils.hide(binding.frame)
                            return@launch
                        }
                        val nativeAdContainer = binding.frame
                        arbiter.render(nativeAdContainer)
                    }
                }
            }
        }

        // If the ad is already available, render it after a short delay.
        if (arbiter.hasAds()) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150)
                // This repeats the post-delay checks from the observer, so both render paths hide
                // the frame under the same conditions.
                if (appPreferencesHelperBase.isVipUser || ConfigStore2.remoteEnabled) {
                    ViewUtils.hide(binding.frame)
                    return@launch
                }
                val nativeAdContainer = binding.frame
                arbiter.render(nativeAdContainer)
            }
        }
    }

    private fun updateMessageText() {
        // VIP users get the image at the end and a styled message. Free users get the image at the
        // start and a styled two-line title.
        if (billingManager.isVipUser) {

            ViewUtils.hide(binding.imageStart)
            ViewUtils.show(binding.imageEnd)
            // VIP user: styled message with the pro label highlighted, plain title
            val message = String.format(getString(StringIds.intro3_vip_message), getString(StringIds.pro_label))
            ViewUtils.setStyledText(
                binding.textPrimary,
                message,
                getString(StringIds.pro_label),
                Color.parseColor("#57FFCA")
            )
            binding.textSecondary.text = getString(StringIds.intro3_vip_title)
        } else {

            ViewUtils.show(binding.imageStart)
            ViewUtils.hide(binding.imageEnd)
            // Free user: two-line title with the tone label highlighted, plain message
            val text = getString(StringIds.intro3_free_title)
            // The free title template takes the tone label as its format argument. That label is
            // highlighted after the second line is appended.
            val firstLine = String.format(text, getString(StringIds.tone_label))
            val title = firstLine + "\n" + getString(StringIds.intro3_free_title_second_line)
            ViewUtils.setStyledText(
                binding.textSecondary,
                title,
                getString(StringIds.tone_label),
                Color.parseColor("#57FFCA")
            )
            binding.textPrimary.text = getString(StringIds.intro3_free_message)
        }
    }

    private fun setupContinueButton() {
        updateMessageText()

        ViewUtils.show(binding.divider)
        binding.divider.setOnSafeClickListener {
            // If the host is not a SplashActivity the cast yields null and the click does nothing.
            val activity = requireActivity() as? SplashActivity
            activity?.finishSplash()
        }
    }

    private fun trackScreenView() {
        // onResume runs on every return to this page; the flag keeps later resumes from reporting
        // the screen again.
        if (screenTracked) return
        screenTracked = true
        MainApplication.getInstance().eventTracker.trackGoToScreen(ScreenName.INTRO3.value)
        MonitoringEventLogger.recordScreen(ScreenName.INTRO3.value, "")
    }

    companion object {
        // Creates the fragment with title and message arguments
        fun newInstance(title: String, description: String): Intro3Fragment {
            return Intro3Fragment().apply {
                // These arguments are stored under the keys "title" and "message".
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("message", description)
                }
            }
        }
    }
}
