/*
 * Shows one of two welcome-back screens, chosen by an integer argument, and passes the user's
 * confirmation to a callback given at construction. newInstance packs the title, message and type
 * into the arguments bundle and stores the callback on the instance. During initViews, bindContent
 * reads them back, tracks the screen and wires the action button or the caption text to that
 * callback. Type 1 requests a native welcome ad. For other types, initObservers subscribes to the
 * ad manager's native banner live data, and observeAdState inflates and shows each ad, gated by
 * two ConfigStore2 flags.
 */
package welcome.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ads2.AdUnitIds
import app.ads4.ConfigStore2
import app.res.IconIds
import app.res.LayoutIds
import app.util.AppLog
import app.util.AppUtils
import app.util.hide
import app.util.show
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import app.binding2.GridSectionBaseBinding
import nativeads.NativeAd2
import ads.NativeAdLayouts
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.raltavo.entertainment.freeringtone.ui.main.MainViewModel
import com.tp.tracking.event.ScreenName
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WelcomeFragment : BaseFragment<GridSectionBaseBinding, MainViewModel>() {

    companion object {
        fun newInstance(
            title: String,
            description: String,
            typeIntro: Int,
            confirm: () -> Unit
        ): WelcomeFragment {
            val fragment = WelcomeFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", description)
            // Stored under "key_welcome", the type is read back by bindContent, which falls back
            // to 1 when the key is absent.
            args.putInt("key_welcome", typeIntro)
            fragment.arguments = args
            // The callback is kept in a field on this instance, not in the arguments bundle.
            fragment.setOnConfirm(confirm)
            return fragment
        }
    }

    private val viewModel: MainViewModel by viewModels()

    /**
     * Stays 1 until bindContent overwrites it from the arguments, and initObservers branches on
     * whatever value it holds at that moment.
     */
    private var type: Int = 1
    private var onConfirm: (() -> Unit)? = null

    @Inject
    lateinit var adManager: AdManager

    override fun getLayoutId(): Int = LayoutIds.fragmentWelcome


    override fun initData() {

    }

    override fun initViews() {
        viewModel.showMoodRingtoneView(binding.rootLayout)
        bindContent()
    }

    override fun initObservers() {
        // Type 1 never subscribes to nativeBannerSplashLive, so observeAdState only runs for the
        // other types.
        if (type == 1) { // welcome 1 không có native
            return
        }
        adManager.nativeBannerSplashLive.observe(viewLifecycleOwner) { ad ->
            observeAdState(ad)
        }
    }

    private fun bindContent() {
        // A missing key yields 1, which takes the first branch.
        type = requireArguments().getInt("key_welcome", 1)
        if (type == 1) {
            loadNativeWelcomeAd()
            val event = ScreenName.WELCOME_BACK1
            eventTracker.trackGoToScreen(event.value)
            MonitoringEventLogger.recordScreen(event.value, "")
            binding.captionText.hide()
            binding.actionButton.show()
            binding.iconImage.setImageResource(IconIds.imgWelcomeBack1)
            // Both branches call the same onConfirm callback, and nothing happens if none was set.
            binding.actionButton.setOnSafeClickListener { onNextClicked(it) }
        } else {
            val event = ScreenName.WELCOME_BACK2
            eventTracker.trackGoToScreen(event.value)
            MonitoringEventLogger.recordScreen(event.value, "")
            binding.actionButton.hide()
            binding.captionText.show()
            binding.iconImage.setImageResource(IconIds.imgWelcomeBack2)
            binding.captionText.setOnSafeClickListener { onContinueClicked(it) }
        }

        // The title argument fills subtitleText and the message fills titleText, and a null value
        // leaves the layout's existing text.
        requireArguments().getString("title")?.let {
            binding.subtitleText.text = it
        }
        requireArguments().getString("message")?.let {
            binding.titleText.text = it
        }
    }

    private fun onNextClicked(v: View) {
        onConfirm?.invoke()
    }

    private fun onContinueClicked(v: View) {
        onConfirm?.invoke()
    }


    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    private fun loadNativeWelcomeAd() {
        AppLog.logInfo("ShowRate ---> start load native welcome back ")
        // Each value falls back to the AdUnitIds default when adsConfig is null or has no
        // "native_welcome" item. The two high-floor switches then default to true and false.
        adManager.loadNativeWelcome(AppUtils.buildIdList(
            adUnitHigh1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_welcome")?.getAdUnitHigh1(AdUnitIds.nativeWelcomeHigh1) ?: AdUnitIds.nativeWelcomeHigh1,
            adUnitHigh2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_welcome")?.getAdUnitHigh2(AdUnitIds.nativeWelcomeHigh2) ?: AdUnitIds.nativeWelcomeHigh2,
            adUnit = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_welcome")?.getAdId(AdUnitIds.nativeWelcome) ?: AdUnitIds.nativeWelcome,
            isHighFloorsEnable1 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_welcome")?.getSupportHigh1() ?: true,
            isHighFloorsEnable2 = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_welcome")?.getSupportHigh2() ?: false
        ), 0)
    }

    private fun observeAdState(nativeAd: NativeAd2?) {
        // Returns without effect when the fragment is detached or the emitted ad is null.
        activity ?: return
        nativeAd ?: return
        // Nothing is shown unless bannerReloadEnabled is set, and if remoteEnabled is also set the
        // content area is hidden instead.
        if (ConfigStore2.bannerReloadEnabled) {
            if (ConfigStore2.remoteEnabled) {
                binding.contentLayout.hide()
                return
            }
            lifecycleScope.launch(Dispatchers.Main) {
                delay(300L)
                binding.contentLayout.show()
                binding.frameLayout.show()
                binding.overlayLayout.show()
                // The view is inflated without a parent and handed to showNativeAd together with
                // frameLayout as its container.
                val adView = LayoutInflater.from(activity)
                    .inflate(
                        NativeAdLayouts.nativeWelcome,
                        null
                    ) as NativeAdView
                adManager.showNativeAd(
                    adView = adView,
                    adContainer = binding.frameLayout,
                    nativeAd = nativeAd,
                    placement = "welcome_back"
                )
            }
        }
    }
}
