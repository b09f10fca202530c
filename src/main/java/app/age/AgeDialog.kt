/*
 * Shows an age picker of six options whose selection the host receives through
 * AgeSelectionListener, with native ads placed in a shared content frame. initViews labels and
 * wires the options; each tap restyles the options, may swap in a second ad and restarts a three
 * second countdown on the next button. The selection is forwarded either by tapping next or when
 * the countdown ends. Ads arrive through two observers set up in initObservers: a loading state of
 * a prepared screen ad, or a plain native ad value. The fields hasSelection and adShown are shared
 * by the click, countdown and ad paths.
 */
package app.age

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads4.ConfigStore2
import app.binding2.ScrollFormBinding
import app.config.showIfHidden
import app.config2.ConfigManager
import app.res.IconIds
import app.res.LayoutIds
import app.res.ResourceIds
import app.res.StringIds
import app.util.AppLog
import app.util.AppUtils
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import ads.NativeAdLayouts
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.splash.age.AgeViewModel
import com.tp.tracking.event.AgeUser
import com.tp.tracking.event.ScreenName
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nativeads.NativeAd2
import org.greenrobot.eventbus.EventBus

/**
 * Expects the base class to inflate getLayoutId, provide binding and call initViews and
 * initObservers, and the host to call setListener before the user can pick.
 */
class AgeDialog: BaseBindingFragment<ScrollFormBinding, AgeViewModel>() {


    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager

    companion object {
        fun newInstance() = AgeDialog()
        /**
         * Kept in the companion, so it is shared by every instance and stays true after the first
         * instance is destroyed.
         */
        private var isDialogDestroyed = false

    }

    /**
     * Becomes true on the first pick and never resets; it decides whether next forwards the choice
     * or shows the hint, and whether the countdown forwards at all.
     */
    private var hasSelection = false
    /**
     * Set by whichever ad path renders first, so at most one second-step ad is shown and the
     * loading path stops rendering once it is set.
     */
    private var adShown = false
    /**
     * Lets the first screen be reported on the first onResume only, not on every return to the
     * foreground.
     */
    private var isResumeHandled = false
    private var toastJob: Job? = null
    private var countdownJob: Job? = null
    private var selectionListener: AgeSelectionListener? = null



    private val viewModel: AgeViewModel by viewModels()

    interface AgeSelectionListener {
        fun onAgeSelected(ageUser: AgeUser)
    }

    fun setListener(listener: AgeSelectionListener) {
        this.selectionListener = listener
    }

    override fun getLayoutId(): Int {
        return  LayoutIds.getDialogAge()
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Also stamps the home view model's last play time as the dialog goes away.
        isDialogDestroyed = true
        MainApplication.getInstance()
            .homeViewModel
            .lastPlayTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        if (!isResumeHandled) {
            isResumeHandled = true
            MainApplication.getInstance().eventTracker
                .trackGoToScreen(ScreenName.AGE_1.value)
            MonitoringEventLogger.recordScreen(ScreenName.AGE_1.value, "")
        }
    }

    override fun initObservers() {
        // Both sources feed the same contentFrame: a prepared age1Screen reports its loading
        // state, while nativeAgeAd delivers a raw ad used only when no age1Screen exists.
        adManager.age1Screen?.loadingStateLiveData?.observe(viewLifecycleOwner) {
            onLoadingStateChanged(it)
        }
        adManager.nativeAgeAd.observe(viewLifecycleOwner) {
            onAdStateChanged(it)
        }
    }

    override fun initViews() {
        setupViews()
    }

    private fun setSelectedBackground(view: View) {
        view.setBackgroundResource(IconIds.getAgeSelectedBackground())
    }

    private fun setUnselectedBackground(view: View) {
        view.setBackgroundResource(IconIds.getAgeUnselectedBackground())
    }

    private fun showAd() {
        // When remoteEnabled is set, no second ad is shown and the first ad stays in place.
        if (ConfigStore2.remoteEnabled) return
        // Prefers the prepared age2Screen: the age1 view is detached before age2 renders into the
        // same frame.
        if (adManager.age2Screen != null && !adShown && ConfigStore2.logEvents) {
            adShown = true
            adManager.age1Screen?.detachRenderedView()

            adManager.age2Screen?.render(binding.contentFrame)

        } else if (adManager.nativeAgeSecondAd.value != null && !adShown && ConfigStore2.logEvents) {
            // Fallback path: inflates the AdMob layout and shows nativeAgeSecondAd under the
            // reward theme unit with placement age2.
            adShown = true
            val adView = LayoutInflater.from(activity)
                .inflate(NativeAdLayouts.Companion.getAdmob(), null) as NativeAdView
            (adManager.nativeAgeSecondAd.value as NativeAd2?)?.let {
                adManager.showNativeAd(
                    adView = adView,
                    adContainer = binding.contentFrame,
                    nativeAd = it,
                    adUnit = adManager.rewardThemeUnit,
                    placement = "age2",
                    isNativeAd = true
                )
            }

        }
    }

    private fun hide(v: View) {
        v.visibility = View.GONE
    }

    private fun show(v: View) {
        v.visibility = View.VISIBLE
    }

    /**
     * Returns all six options to the unselected look (background, hidden check icon, normal
     * weight, white gradient) so that only one appears selected after onAgeSelected.
     */
    private fun resetAgeButtons() {
        setUnselectedBackground(binding.ratingText)
        setUnselectedBackground(binding.authorText)
        setUnselectedBackground(binding.dateText)
        setUnselectedBackground(binding.subtitleText)
        setUnselectedBackground(binding.titleText)
        setUnselectedBackground(binding.priceText)

        hide(binding.iconSixth)
        hide(binding.iconFifth)
        hide(binding.iconSecond)
        hide(binding.iconFourth)
        hide(binding.iconFirst)
        hide(binding.iconThird)

        binding.ratingText.typeface = Typeface.DEFAULT
        binding.authorText.typeface = Typeface.DEFAULT
        binding.dateText.typeface = Typeface.DEFAULT
        binding.subtitleText.typeface = Typeface.DEFAULT
        binding.titleText.typeface = Typeface.DEFAULT
        binding.priceText.typeface = Typeface.DEFAULT

        AppUtils.instance.applyWhiteGradient(binding.ratingText)
        AppUtils.instance.applyWhiteGradient(binding.authorText)
        AppUtils.instance.applyWhiteGradient(binding.dateText)
        AppUtils.instance.applyWhiteGradient(binding.subtitleText)
        AppUtils.instance.applyWhiteGradient(binding.titleText)
        AppUtils.instance.applyWhiteGradient(binding.priceText)
    }

    /**
     * Atomic flag so the second screen is reported once, on the first pick only, however many
     * times the choice changes.
     */
    private val ageTracked = AtomicBoolean(false)
    private var ageUser: AgeUser = AgeUser.AGE_NONE
    /**
     * Holds the code of the picked range, for example 1824 for the second option or 0 for none.
     */
    private var ageRange: String = ""

    /**
     * Click handlers call this before setting ageUser; the countdown reads ageUser only after its
     * delay, so it sees the value set by the handler.
     */
    private fun onAgeSelected(selected: AppCompatTextView) {

        toastJob?.cancel()
        ViewUtils.hide(binding.actionsLayout)

        hasSelection = true
        showAd()
        // Reset must follow the ad call and precede the styling below, otherwise the new selection
        // would be cleared.
        resetAgeButtons()

        setSelectedBackground(selected)
        selected.typeface = Typeface.DEFAULT_BOLD

        // The check icon is not in button order: the first id reveals iconFourth, the second
        // iconSixth, the third iconFifth, the fourth iconSecond, the fifth iconFirst and the none
        // id iconThird.
        when (selected.id) {
            ResourceIds.getBtnAgeOneId()  -> show(binding.iconFourth)
            ResourceIds.getBtnAgeTowId()  -> show(binding.iconSixth)
            ResourceIds.getBtnAgeThreeId()  -> show(binding.iconFifth)
            ResourceIds.getBtnAgeFourId()  -> show(binding.iconSecond)
            ResourceIds.getBtnAgeFiveId()  -> show(binding.iconFirst)
            ResourceIds.getBtnAgeNoneId()  -> show(binding.iconThird)
        }

        if (!ageTracked.getAndSet(true)) {
            MainApplication.getInstance().eventTracker
                .trackGoToScreen(ScreenName.AGE_2.value)
            MonitoringEventLogger.recordScreen(ScreenName.AGE_2.value, "")

        }

        // Each new pick cancels the running countdown and starts again from three.
        startCountdown()
    }



    private fun setupViews() {
        // The sixth option, priceText, gets no label here and keeps whatever text its layout gives
        // it.
        binding.badgeText.text = getString(StringIds.getAgeHeader())
        binding.categoryText.text = getString(StringIds.getNextText())
        binding.ratingText.text = getString(StringIds.getAgeOneText())
        binding.authorText.text = getString(StringIds.getAgeTwoText())
        binding.dateText.text = getString(StringIds.getAgeThreeText())
        binding.subtitleText.text = getString(StringIds.getAgeFourText())
        binding.titleText.text = getString(StringIds.getAgeFiveText())

        // Resetting before any click makes all six options start in the same unselected style.
        resetAgeButtons()

        binding.ratingText.setOnSafeClickListener { onAge18Clicked(it) }
        binding.authorText.setOnSafeClickListener { onAge1824Clicked(it) }
        binding.dateText.setOnSafeClickListener { onAge2534Clicked(it) }
        binding.subtitleText.setOnSafeClickListener { onAge3544Clicked(it) }
        binding.titleText.setOnSafeClickListener { onAge45Clicked(it) }
        binding.priceText.setOnSafeClickListener { onAgeNoneClicked(it) }
        binding.categoryText.setOnSafeClickListener { onNextClicked(it) }
    }

    private fun onAge18Clicked(view: View) {
        onAgeSelected(binding.ratingText)
        ageRange = "18"
        ageUser = AgeUser.AGE_18
    }

    private fun onAge1824Clicked(view: View) {
        onAgeSelected(binding.authorText)
        ageRange= "1824"
        ageUser = AgeUser.AGE_1824
    }

    private fun onAge2534Clicked(view: View) {
        onAgeSelected(binding.dateText)
        ageRange = "2534"
        ageUser = AgeUser.AGE_2534
    }

    private fun onAge3544Clicked(view: View) {
        onAgeSelected(binding.subtitleText)
        ageRange = "3544"
        ageUser = AgeUser.AGE_3544
    }

    private fun onAge45Clicked(view: View) {
        onAgeSelected(binding.titleText)
        ageRange = "45"
        ageUser = AgeUser.AGE_45
    }

    private fun onAgeNoneClicked(view: View) {
        onAgeSelected(binding.priceText)
        ageRange = "0"
        ageUser = AgeUser.AGE_ZERO
    }

    private fun onNextClicked(view: View) {
        // Cancels the countdown first so the listener is not called a second time when it would
        // have finished.
        if (hasSelection) {
            countdownJob?.cancel()
            toastJob?.cancel()
            ViewUtils.hide(binding.actionsLayout)

            selectionListener?.onAgeSelected(ageUser)
            adManager.clearListeners(null)

        } else {
            // Without a pick, tapping next only shows the hint.
            showAutoDismissToast()
        }
    }

    private fun showAutoDismissToast() {
        // Cancelling the previous job makes repeated taps restart the three second window instead
        // of stacking hides.
        toastJob?.cancel()
        toastJob = viewLifecycleOwner.lifecycleScope.launch {
            binding.actionsLayout.showIfHidden()
            delay(3000L.milliseconds)
            ViewUtils.hide(binding.actionsLayout)
        }
    }

    // Counts down on the next button, then forwards the selection on its own.
    private fun startCountdown() {
        // viewLifecycleOwner throws IllegalStateException when there is no view; the catch logs
        // that case and skips the countdown.
        try {
            countdownJob?.cancel()

            countdownJob = viewLifecycleOwner.lifecycleScope.launch {
                val baseText = getString(StringIds.getNextText())
                val template = getString(StringIds.getNextCountdownFormat())

                // Shows three labels one second apart, formatting the base text with 3, then 2,
                // then 1, for about three seconds in total.
                for (i in 3 downTo 1) {
                    binding.categoryText.text = String.format(template, baseText, i)
                    delay(1000L.milliseconds)
                }

                // Restores the plain label before forwarding, so the button does not keep showing
                // 1.
                binding.categoryText.text = baseText

                // Runs in the view lifecycle scope, so destroying the view cancels the job and
                // nothing is forwarded afterwards.
                if (hasSelection) {
                    toastJob?.cancel()
                    ViewUtils.hide(binding.actionsLayout)
                    selectionListener?.onAgeSelected(ageUser)
                }
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error Age startCountdown: ${e.localizedMessage}")
        }
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        if (activity == null) return
        // Stops unless the config supports the first age ad and native ads are enabled; with
        // remoteEnabled it also hides the header instead of rendering.
        if (!configManager.getConfig().getSupportNativeAge1()) return
        if (!ConfigStore2.nativeEnabled) return
        if (ConfigStore2.remoteEnabled) {
            ViewUtils.hide(binding.headerLayout)
            return
        }
        // Renders only while the state reports loading and before a second ad has taken the frame.
        if (isLoading && !adShown) {
            // Waits 300 ms, then reveals header, separator and frame before rendering age1Screen
            // into the frame.
            lifecycleScope.launch(Dispatchers.Main) {
                delay(300.milliseconds)

                ViewUtils.show(binding.headerLayout)
                ViewUtils.show(binding.separator)
                ViewUtils.show(binding.contentFrame)

                adManager.age1Screen?.render(binding.contentFrame)
            }
        }
    }

    private fun onAdStateChanged(nativeBanner: NativeAd2?) {
        // When a prepared age1Screen exists the loading-state path owns the frame, so this path
        // does nothing.
        if (adManager.age1Screen != null) return
        if ((activity == null) || adManager.nativeAgeAd.value == null ||
            !configManager.getConfig().getSupportNativeAge1() || !ConfigStore2.nativeEnabled
        ) {
            return
        }
        if (ConfigStore2.remoteEnabled) {
            ViewUtils.hide(binding.headerLayout)
            return
        }

        // Same 300 ms reveal as the loading path, but inflates the CloudX layout and shows the
        // current nativeAgeAd value with the detail unit and placement age1.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(300.milliseconds)

            ViewUtils.show(binding.headerLayout)
            ViewUtils.show(binding.separator)
            ViewUtils.show(binding.contentFrame)

            val adView =
                LayoutInflater.from(activity)
                    .inflate(NativeAdLayouts.getCloudX(), null) as NativeAdView
            // Reads the LiveData's current value rather than the observer argument; if it is null
            // by now, nothing is shown.
            val adPool = adManager.nativeAgeAd.value as NativeAd2?
            adPool?.let {
                adManager.showNativeAd(
                    adView = adView,
                    adContainer = binding.contentFrame,
                    nativeAd = it,
                    adUnit = adManager.nativeDetailUnit,
                    placement = "age1",
                    isNativeAd = true
                )
            }

        }
    }
}
