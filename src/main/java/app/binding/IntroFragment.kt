/*
 * Shows one intro page whose image and texts come from one of two string sets, picked by
 * appSession.isAlternateIntro(), and passes taps on the title view to a callback. Callers build it
 * with newInstance, which puts the title, message and intro type in the arguments bundle and also
 * sets the callback and introType fields directly. On each resume the fragment asks AdManager to
 * prepare the intro native ad when introType is 1, then logs the screen view. Flags keep each of
 * these two steps to at most once per fragment instance.
 */
package app.binding

import android.graphics.Color
import android.os.Bundle
import app.ads2.AdUnitIds
import app.ads4.ConfigStore2
import app.binding2.ListLottieBinding
import app.config.makeVisible
import app.config2.ConfigManager
import app.res.IconIds
import app.res.LayoutIds
import app.res.StringIds
import app.ui.base.ViewModelFragmentBase
import app.util.AppUtils
import app.util.ViewUtils
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ScreenName
import javax.inject.Inject

class IntroFragment : HiltBindingFragmentB<ListLottieBinding, Any>() {


    /**
     * Held only in this field, not in the arguments bundle; while it is null, a tap on the title
     * does nothing.
     */
    private var onNext: (() -> Unit)? = null
    /**
     * Set by newInstance from typeIntro; only the value 1 makes onResume request the native ad.
     */
    private var introType = 1
    /**
     * Set to true on the first trackIntroScreen call, so later resumes of the same instance log
     * nothing.
     */
    private var introTracked = false

    @Inject
    lateinit var commonInfoProvider: ConfigManager<CommonInfo>

    @Inject
    lateinit var adManager: AdManager
    private var adRequested = false


    override fun getLayoutId(): Int = LayoutIds.introFragment

    override fun initData() {
    }

    override fun initObservers() {
    }

    override fun initViews() {
        bindContinueButton()
    }

    /**
     * Handle continue button click.
     *
     */
    private fun bindContinueButton() {
        // Set click action.

        binding.title.setOnSafeClickListener {
            // onNext is read when the tap happens, so a callback set later through setOnNext is
            // still the one that runs.
            onNext?.invoke()
        }

        // Update UI content.
        updateIntroContent()
    }

    fun setOnNext(onNext: (() -> Unit)?) {

        this.onNext = onNext
    }


    companion object {

        fun newInstance(
            onNext: (() -> Unit)?,
            title: String,
            description: String,
            typeIntro: Int
        ): IntroFragment {
            val fragment = IntroFragment()
            val bundle = Bundle().apply {
                putString("title", title)
                putString("message", description)
                // trackIntroScreen reads this key back, with a default of 1, to choose which
                // screen name to log.
                putInt("key_intro", typeIntro)
            }
            fragment.arguments = bundle
            fragment.setOnNext(onNext)

            // loadNativeAd's gate reads this field, while trackIntroScreen reads the bundle value
            // stored under the same type.
            fragment.introType = typeIntro

            return fragment
        }
    }


    /**
     * Fill in the intro image and texts.
     */
    private fun updateIntroContent() {
        // Both branches fill the same views. The alternate branch hides imageRight and the default
        // branch makes it visible again, so the result does not depend on its earlier visibility.
        if (appSession.isAlternateIntro()) {
            ViewUtils.gone(binding.imageRight)
            binding.icon.setImageResource(IconIds.introImageAlternate)
            binding.textSecondary.text = getString(StringIds.introAltTitleLine1) + "\n" +
                    getString(StringIds.introAltTitleLine2)

            // The highlight string is put into the format and then passed a second time, with the
            // color, so highlightText gets both the full message and the part to mark.
            ViewUtils.highlightText(
                binding.textPrimary,
                String.format(
                    getString(StringIds.introAltMessageFormat),
                    getString(StringIds.introAltMessageHighlight)
                ),
                getString(StringIds.introAltMessageHighlight),
                Color.parseColor("#57FFCA")
            )
        } else {
            binding.imageRight.makeVisible()
            binding.icon.setImageResource(IconIds.introImageDefault)
            binding.textSecondary.text = getString(StringIds.introTitleLine1) + "\n" +
                    getString(StringIds.introTitleLine2)

            ViewUtils.highlightText(
                binding.textPrimary,
                String.format(
                    getString(StringIds.introMessageFormat),
                    getString(StringIds.introMessageHighlight)
                ),
                getString(StringIds.introMessageHighlight),
                Color.parseColor("#57FFCA")
            )
        }
    }

    override fun onResume() {

        super.onResume()


        // onResume runs on every return to the fragment; loadNativeAd's own flag stops a repeated
        // resume from sending a second request.
        if (introType == 1) {
            loadNativeAd()
        }


        trackIntroScreen()
    }

    /**
     * Requests the intro native ad at most once per fragment instance, and not at all when
     * ConfigStore2.remoteEnabled returns true.
     */
    private fun loadNativeAd() {

        if (!adRequested && !ConfigStore2.remoteEnabled) {
            adRequested = true
            val default = AdUnitIds.adUnitIdSlot16

            val adPlacementName = "native_intro2"
            // The placement item is looked up again for each value. With no config or no item, the
            // six values fall back to slot44, slot45 and slot562 with high-first false, high1 true
            // and high2 false, and buildIdList gets those together with the default unit.
            val nativeHighName = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getAdUnitHigh1(AdUnitIds.adUnitIdSlot44)
                } ?: AdUnitIds.adUnitIdSlot44

            val nativeHighName2 = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getAdUnitHigh2(AdUnitIds.adUnitIdSlot45)
                } ?: AdUnitIds.adUnitIdSlot45

            val nativeNameItem = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getAdId(AdUnitIds.adUnitIdSlot562)
                } ?: AdUnitIds.adUnitIdSlot562

            val isSupportHighFirst = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getSupportHighFirst()
                } ?: false

            val isSupportHigh1 = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getSupportHigh1()
                } ?: true

            val isSupportHigh2 = AdsRemoteConfig.adsConfig
                ?.getNativeAdItemByPlacement(adPlacementName)?.let {
                    it.getSupportHigh2()
                } ?: false

            val ids = AppUtils.buildIdList(
                default,
                nativeHighName,
                nativeHighName2,
                nativeNameItem,
                isSupportHighFirst,
                isSupportHigh1,
                isSupportHigh2
            )

            adManager.getOrCreateIntro2Screen(
                adUnitIds = ids,
                layout = LayoutIds.introNativeAd,
                layoutSmall = LayoutIds.introNativeAdSmall,
                native = ConfigStore2.nativeAdUnit
            )

        }

    }

    /**
     * track vao man hinh
     *
     * */

    private fun trackIntroScreen() {

        if (!introTracked) {
            introTracked = true
            // The type is read from the arguments with a default of 1. A value other than 1 or 2
            // still sets introTracked but logs nothing.
            val type = requireArguments().getInt("key_intro", 1)

            if (type == 1) {
                // Each screen is reported to both the app's event tracker and
                // MonitoringEventLogger, the second call with an empty second argument.
                MainApplication.getInstance().eventTracker
                    .trackGoToScreen(ScreenName.INTRO1.value)
                MonitoringEventLogger.recordScreen(
                    ScreenName.INTRO1.value,
                    ""
                )
            } else if (type == 2) {
                MainApplication.getInstance().eventTracker
                    .trackGoToScreen(ScreenName.INTRO2.value)
                MonitoringEventLogger.recordScreen(
                    ScreenName.INTRO2.value,
                    ""
                )
            }

        }
    }
}
