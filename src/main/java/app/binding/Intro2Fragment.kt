/*
 * Shows an onboarding page with a two-line title and a message with one highlighted phrase, worded
 * either for call-theme mode or for the default intro. It also has a continue control that
 * advances the host SplashActivity and a native ad in panelFrame. The ad comes from the
 * adManager.intro2Screen coordinator when one exists, either as soon as it holds ads or when its
 * loading state reports available. Otherwise it falls back to the shared nativeHomeCollapseLive
 * ad. Several paths hide the panel for VIP users, and the screen view is logged only on the first
 * resume of each instance.
 */
package app.binding

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads4.ConfigStore2
import app.binding2.SettingsPanelBinding
import app.config2.ConfigManager
import app.res.LayoutIds
import app.res.StringIds
import app.util.ViewUtils
import app.util.setColorText
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import ads.interstitial.NativeOnboardingArbiter
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.splash.SplashActivity
import com.tp.tracking.event.ScreenName
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Intro2Fragment : HiltBindingFragmentG<SettingsPanelBinding, Any>() {
    override fun getLayoutId(): Int = LayoutIds.fragment_intro2

    @Inject
    lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager

    companion object {
        /**
         * The description is stored under the key "message", not "description", so any reader of
         * these arguments must use "title" and "message".
         */
        fun newInstance(title: String, description: String): Intro2Fragment {
            val fragment = Intro2Fragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", description)
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * A plain field, not saved state, so a recreated fragment starts at false again and logs its
     * screen view once more.
     */
    private var screenTracked = false


    /**
     * Runs on every resume, so the coordinator's ad is rendered again each time the page comes
     * back, but only if it already holds an ad, the user is not VIP and interstitialEnabled is
     * set.
     */
    override fun onResume() {
        super.onResume()
        trackScreenOnce()
        val coordinator = adManager.intro2Screen
        if (coordinator != null && coordinator.hasAds() && !billingManager.isVipUser && ConfigStore2.interstitialEnabled) {
            coordinator.render(binding.panelFrame)
        }
    }

    override fun initData() {
    }

    override fun initObservers() {
        // Binds each non-null coordinator the manager publishes, while the direct read below binds
        // one that is already present when observers are set up.
        adManager.intro2ScreenLiveData().observe(viewLifecycleOwner) { coordinator ->
            if (coordinator != null) bindArbiterCoordinator(coordinator)
        }
        val coordinator = adManager.intro2Screen
        if (coordinator != null) bindArbiterCoordinator(coordinator)

        // This fallback source acts only while intro2Screen is null, so the coordinator path
        // always takes precedence.
        adManager.nativeHomeCollapseLive.observe(viewLifecycleOwner) { native ->
            if (adManager.intro2Screen != null) return@observe
            if (activity == null) return@observe
            // Checks the LiveData's current value rather than the emitted one, so a value cleared
            // in the meantime stops the fallback.
            if (adManager.nativeHomeCollapseLive.value == null) return@observe
            if (!ConfigStore2.interstitialEnabled) return@observe
            if (billingManager.isVipUser) {
                ViewUtils.gone(binding.panelFrame)
                return@observe
            }
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150L)
                // Inflated without a parent and handed to showNativeAd together with panelFrame as
                // the container.
                val preloadView = LayoutInflater.from(activity).inflate(LayoutIds.native_medium_preload, null) as NativeAdView
                // The value is read again after the 150 ms pause, and the launch returns if it was
                // cleared during that time.
                val coordinator = adManager.nativeHomeCollapseLive.value ?: return@launch
                adManager.showNativeAd(preloadView, binding.panelFrame, coordinator, adManager.nativeBannerUnit, "intro2")
            }
        }
    }

    /**
     * Attaches two render paths to the coordinator: one reacts to loading-state changes and one
     * renders right away when ads are already loaded. Both wait 150 ms and re-check VIP and
     * remoteEnabled before drawing.
     */
    private fun bindArbiterCoordinator(coordinator: NativeOnboardingArbiter) {
        coordinator.loadingStateLiveData.observe(viewLifecycleOwner) { available ->
            if (activity == null) return@observe
            // This returns before the VIP check, so with interstitials off the panel is left as it
            // is rather than hidden.
            if (!ConfigStore2.interstitialEnabled) return@observe
            if (billingManager.isVipUser || ConfigStore2.remoteEnabled) {
                ViewUtils.gone(binding.panelFrame)
                return@observe
            }
            if (available) {
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(150L)
                    // Re-checked after the delay because VIP or remote status may change during
                    // the pause.
                    if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                        coordinator.render(binding.panelFrame)
                    } else {
                        ViewUtils.gone(binding.panelFrame)
                    }
                }
            }
        }
        // Without this, an ad loaded before binding would appear only on the next loading-state
        // change.
        if (coordinator.hasAds()) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(150L)
                if (!billingManager.isVipUser && !ConfigStore2.remoteEnabled) {
                    coordinator.render(binding.panelFrame)
                } else {
                    ViewUtils.gone(binding.panelFrame)
                }
            }
        }
    }

    override fun initViews() {
        setupContinueButton()
    }

    private fun setupContinueButton() {
        updateContent()
        ViewUtils.visible(binding.heading)
        binding.heading.setOnSafeClickListener {
            onContinueClicked(it)
        }
    }

    private fun updateContent() {
        // Call-theme mode shows helpIcon and hides backIcon and uses the call_theme strings; the
        // default branch does the reverse with the intro2 strings.
        if (appPreferencesHelperBase.isCallThemeMode()) {
            ViewUtils.gone(binding.backIcon)
            ViewUtils.visible(binding.helpIcon)
            binding.secondaryText.text = getString(StringIds.call_theme_title_line1) + "\n" + getString(StringIds.call_theme_title_line2)
            // The highlight string fills the message format and is then passed again as
            // colorTextName, so that same substring is the one drawn in the given colour.
            binding.primaryText.setColorText(
                textSetName = String.format(getString(StringIds.call_theme_message_format), getString(StringIds.call_theme_highlight)),
                colorTextName = getString(StringIds.call_theme_highlight),
                color = Color.parseColor("#57FFCA")
            )
        } else {
            ViewUtils.visible(binding.backIcon)
            ViewUtils.gone(binding.helpIcon)
            binding.secondaryText.text = getString(StringIds.intro2_title_line1) + "\n" + getString(StringIds.intro2_title_line2)
            binding.primaryText.setColorText(
                textSetName = String.format(getString(StringIds.intro2_message_format), getString(StringIds.intro2_highlight)),
                colorTextName = getString(StringIds.intro2_highlight),
                color = Color.parseColor("#57FFCA")
            )
        }
    }

    /**
     * The safe cast makes this a no-op when the host activity is not SplashActivity.
     */
    private fun onContinueClicked(it: View) {
        (activity as? SplashActivity)?.goToNextStep()
    }

    private fun trackScreenOnce() {
        if (screenTracked) return
        screenTracked = true

        MainApplication.getInstance().eventTracker.trackGoToScreen(ScreenName.INTRO2.value)
        MonitoringEventLogger.recordScreen(ScreenName.INTRO2.value, "")
    }
}
