/*
 * Shows the success screen after a ringtone is set, themed with the saved mood's background and,
 * for non-VIP users, a native ad in the overlay. initViews applies the theme and title, initData
 * wires the apply and banner taps, and initObservers starts watching adManager.nativeSuccessLive.
 * The fragment registers on the default EventBus in onCreate so AdVisibilityEvent can hide or show
 * the overlay. When its view is destroyed it settles the native ad, posts a RateDialogState
 * carrying whether apply was tapped, and may post EmptyState for early sessions.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.ads4.ConfigStore2
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import app.binding2.LottieScreenBinding
import app.state.AdVisibilityEvent
import app.state.RateDialogState
import app.state.EmptyState
import app.res.LayoutIds
import app.res.StringIds
import app.util.AppLog
import app.util.ClickTracker
import app.util.setOnSafeClickListener
import ads.AdManager
import ads.MonitoringEventLogger
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.tp.tracking.event.ScreenName
import javax.inject.Inject
import nativeads.NativeAd2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SetRingSuccessFragment : HiltBindingViewModelFragment<LottieScreenBinding, BaseViewModel>() {

    /**
     * Given through newInstance and held only in this instance, not in the arguments, so a
     * fragment recreated from saved state has none.
     */
    private var onApplyCallback: (() -> Unit)? = null
    private var onBannerThemeCallback: (() -> Unit)? = null
    private var adShown = false
    private var applied = false



    override fun getLayoutId(): Int =
        LayoutIds.screenLottie
    @Inject
    lateinit var adManager: AdManager
    private var titleType : Int = -1
    /**
     * first throws when no mood matches the saved id or the list is empty; the catch turns that
     * into null.
     */
    private fun findMoodById(): MoodRingtoneModel? {
        val savedMoodId = appPreferencesHelperBase.moodRingtone // Lấy idMood đã lưu
        return try{
            val data = appSession.buildMoodList() // Lấy danh sách mood
            data.first { it.idMood == savedMoodId } // Lọc và lấy mood có idMood trùng
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * Only records the tracking data; any navigation is left to the callback set through
     * setOnBannerThemeCallback.
     */
    private fun onBannerThemeClicked() {
        // Handle banner theme click
        eventTracker.trackGoToScreen(ScreenName.CALLTHEME_BANNER.value)
        ClickTracker.setClickFrom("banner_theme", true)
        onBannerThemeCallback?.invoke()

    }


    override fun initData() {
        setupClickListeners()
    }

    override fun initObservers() {
        observeAdState()
    }
    private fun setupClickListeners() {
        binding.labelFour.setOnSafeClickListener {
            onApplyClicked(it)
        }

        binding.image.setOnSafeClickListener {
            onBannerClicked(it)
        }
    }

    /**
     * applied is set before leaving so that onDestroyView reports it in RateDialogState.
     */
    private fun onApplyClicked(view: View) {
        onApplyCallback?.invoke()
        applied = true
        popBackStack()
    }
    private fun onBannerClicked(view: View) {
        onBannerThemeClicked()
    }

    private fun observeAdState() {
        if (billingManager.isVipUser) return
        // Observed with the fragment itself as lifecycle owner; LiveData also delivers its current
        // value once the observer is active.
        adManager.nativeSuccessLive.observe(this) {
            showNativeAd(it)
        }
    }
    private fun showNativeAd(ad: NativeAd2?) {
        if (ad == null) return
        val activity = activity ?: return

        binding.overlay.visibility = View.VISIBLE

        if (adManager.nativeSuccessLive.value == null) return

        val view = LayoutInflater.from(activity).inflate(LayoutIds.itemNativeSuccess, null) as NativeAdView

        // Shows the current LiveData value rather than the parameter, and adShown is set as soon
        // as the call returns.
        adManager.nativeSuccessLive.value?.let { ad ->
            adManager.showNativeAd(
                adView = view,
                adContainer = binding.overlay,
                nativeAd = ad,
                adUnit = adManager.nativeSuccessUnit,
                placement = "set_success"
            )
            adShown = true
        }
    }
    private fun setupTitle() {
        // Without the key, titleType stays -1, which falls to the else branch.
        if (requireArguments().containsKey(TitleTypeRing)) {
            titleType = requireArguments().getInt(TitleTypeRing)
        }
        when (titleType) {
            0 -> binding.labelThree.text =getString(StringIds.setSuccessTitle)
            1 -> binding.labelThree.text = getString(StringIds.setSuccessTitle)
            else -> binding.labelThree.text = getString(StringIds.setSuccessTitle)
        }
        appSession.networkAvailable = false
    }
    fun applyMoodTheme() {
        appSession.applyMoodBackground(binding.content ,findMoodById())
    }

    override fun initViews() {
        applyMoodTheme()
        setupTitle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        eventTracker.trackGoToScreen(ScreenName.SETTING_SUCCESS.value)
        MonitoringEventLogger.recordScreen(ScreenName.SETTING_SUCCESS.value, "")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // When no ad was shown and the flag is on, the ad is reported through
        // trackNativeSuccessShown; otherwise the cached ad is cleared.
        if(!adShown && ConfigStore2.hapticEnabled ){
            adManager.trackNativeSuccessShown()
        }else{
            adManager.clearNativeSuccessAd()
        }
        EventBus.getDefault().post(RateDialogState(1002,applied))
        val container = MainApplication
        val sessionCount = appPreferencesHelperBase.sessionCount
        // appSession.adShown makes this fire once: with sessionCount 2, the first destroyed view
        // posts EmptyState and sets the flag, so later ones skip it.
        if(sessionCount<3&& !appSession.adShown){
            appSession.adShown = true
            EventBus.getDefault().post(EmptyState())
        }
    }
    @Subscribe
    fun onShowOpenAds(event: AdVisibilityEvent) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout while it is hidden.
        binding.overlay.visibility = if (event.isShow) View.INVISIBLE else View.VISIBLE
    }

    /**
     * With back stack entries it pops the top one; otherwise it removes this fragment directly.
     * Failures from either path are logged and swallowed, and the result is always true.
     */
    fun popBackStack(): Boolean {
        try {
            if ((parentFragmentManager.backStackEntryCount) > 0) {
                parentFragmentManager.popBackStack()
            } else {
                parentFragmentManager.beginTransaction().remove(this@SetRingSuccessFragment)
                    .commit()
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error SetRingSuccessFragment: " + e.message)

        }
        return true
    }

    companion object {
        const val TitleTypeRing = "TitleTypeRing"
        /**
         * onApplied defaults to a no-op lambda; passing null leaves no callback at all.
         */
        fun newInstance(type:Int,onApplied :(()-> Unit)?= {  }): SetRingSuccessFragment {
            val fragment = SetRingSuccessFragment()
            val bundle = Bundle().apply {
                putInt(TitleTypeRing, type)
            }
            fragment.arguments = bundle
            fragment.setOnApplyCallback(onApplied)
            return fragment
        }
    }
    fun setOnApplyCallback(callback: (() -> Unit)?) {
        onApplyCallback = callback
    }
    fun setOnBannerThemeCallback(callback: (() -> Unit)?) {
        onBannerThemeCallback = callback
    }
}
