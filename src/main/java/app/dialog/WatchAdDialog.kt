/*
 * Offers a choice between watching an ad, going VIP or declining, inside a bottom dialog that may
 * also load a banner ad into its frame. setupViews picks which of two layouts to show from the
 * selected billing plan, then wires five tappable views. Two of them set yesChosen and call
 * onScrollIdle, two set vipChosen and call onScrollEnd, and the footer clears both flags and calls
 * onScrollStart. actionTaken lets onCancel, reached by back press or an outside tap, report
 * onScrollStart only when no view was tapped. onDestroyView drops the listener and destroys the
 * banner.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import ads.AdManager
import ads.BannerAdBase
import app.ads2.AdUnitIds
import app.ads4.ConfigStore2
import app.binding2.LottieGradientLayoutBinding
import app.res.LayoutIds
import app.res.StyleIds
import app.util.AppConfig
import app.util.AppUtils
import app.util.DeviceInfo2
import androidx.core.view.isVisible
import app.util.setOnSafeClickListener
import callbacks.ScrollListener
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.tp.tracking.event.UIType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WatchAdDialog : HiltDataBindingFragmentL<LottieGradientLayoutBinding>() {

    @Inject
    lateinit var admanager: AdManager

    /**
     * Every tap handler sets this before dismissing, and only onCancel reads it.
     */
    private var actionTaken = false

    /** The last answer: watch the ad (yes) or go VIP; both false after Later or a cancel. */
    var yesChosen = false
        private set
    var vipChosen = false
        private set

    /**
     * Each handler sets both flags as a pair, so an earlier answer never remains beside a new one.
     */
    private fun setYesChosen(value: Boolean) { yesChosen = value }

    private fun setVipChosen(value: Boolean) { vipChosen = value }
    override fun getLayoutId(): Int = LayoutIds.watch_ad_dialog

    private var listener: ScrollListener? = null

    /**
     * Kept so onDestroyView can destroy the banner. It stays null when loadBannerAd returns early.
     */
    private var adBanner: BannerAdBase? = null

    override fun setupViews() {
        loadBannerAd()
        // Only the high-quality plan shows topLayout and plays the animation; any other plan shows
        // bottomLayout.
        val isHighQuality = billingManagerBase.selectedPlan == AppConfig.highQuality
        with(binding) {
            topLayout.isVisible = isHighQuality
            bottomLayout.isVisible = isHighQuality.not()
            if(isHighQuality) animationView.playAnimation()
            actionText.setOnSafeClickListener {
                setYesChosen(true)
                setVipChosen(false)
                actionTaken = true
                listener?.onScrollIdle()
                dismiss()
            }
            primaryText.setOnSafeClickListener {
                setYesChosen(true)
                setVipChosen(false)
                actionTaken = true
                listener?.onScrollIdle()
                dismiss()
            }
            middleLayout.setOnSafeClickListener {
                setYesChosen(false)
                setVipChosen(true)
                actionTaken = true
                listener?.onScrollEnd()
                dismiss()
            }
            sideLayout.setOnSafeClickListener {
                setYesChosen(false)
                setVipChosen(true)
                actionTaken = true
                listener?.onScrollEnd()
                dismiss()
            }
            footerText.setOnSafeClickListener {
                setYesChosen(false)
                setVipChosen(false)
                actionTaken = true
                listener?.onScrollStart()
                dismiss()
            }
        }
    }

    private fun loadBannerAd() {
        // No banner is requested when analytics is disabled, so adBanner stays null.
        if (!ConfigStore2.analyticsEnabled) return
        val screenWidthPx = DeviceInfo2.displayMetrics.widthPixels
        val sidePadding = DeviceInfo2.dpToPx(64f)
        val maxWidth = (screenWidthPx - sidePadding).toFloat()
        val maxHeightRatio = 0.95f
        // The ratio is the usable width over 95% of the screen width. For example, a 1080 px
        // screen with dpToPx(64f) returning 192 gives 888 / 1026 ≈ 0.866.
        val aspectRatio = maxWidth / (screenWidthPx * maxHeightRatio)
        // Each tier's ad unit id comes from the remote config's "banner_watch_ad" entry when
        // present, otherwise from the fixed slot ids. High floor 1 defaults to on and high floor 2
        // to off, and retryCount 0 is passed.
        adBanner = admanager.loadBanner(
            adUnitId = AdUnitIds.adUnitIdSlot24,
            container = binding.frameLayout,
            shouldUseAdjust = false,
            sourceUI = UIType.DIALOG_DOWNLOAD_RWD,
            placement = "dialog_rw",
            isRequiredRequest = true,
            screenRatio = aspectRatio,
            adIds = AppUtils.buildIdList(
                adUnitHigh1 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement("banner_watch_ad")?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot78) ?: AdUnitIds.adUnitIdSlot78,
                adUnitHigh2 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement("banner_watch_ad")?.getAdUnitHigh2(AdUnitIds.adUnitIdSlot79) ?: AdUnitIds.adUnitIdSlot79,
                adUnit = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement("banner_watch_ad")?.getAdId(AdUnitIds.adUnitIdSlot24) ?: AdUnitIds.adUnitIdSlot24,
                isHighFloorsEnable1 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement("banner_watch_ad")?.getSupportHigh1() ?: true,
                isHighFloorsEnable2 = AdsRemoteConfig.adsConfig?.getBannerItemByPlacement("banner_watch_ad")?.getSupportHigh2() ?: false
            ),
            retryCount = 0
        )
    }
    fun setListener(listener: ScrollListener) {
        this.listener = listener
    }

    /**
     * The tap handlers close the dialog through dismiss(), so a cancel comes only from back press
     * or an outside tap. The actionTaken check keeps a tap followed by a cancel from reporting
     * twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (!actionTaken) {
            listener?.onScrollStart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        listener = null
        // The banner lives in binding.frameLayout, so it is destroyed with the view.
        adBanner?.destroy()
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Unlike the other dialogs, this falls back to the default dialog as soon as there is no
        // activity, and it leaves the fragment cancelable.
        val activity = activity ?: return super.onCreateDialog(savedInstanceState)
        val containerView = LinearLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val dlg = Dialog(containerView.context)

        dlg.setContentView(containerView)
        dlg.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            attributes.windowAnimations = StyleIds.DialogAnimation
        }
        // An outside tap cancels the dialog and reaches onCancel, which reports a decline if no
        // view was tapped.
        dlg.setCanceledOnTouchOutside(true)
        return dlg
    }

    companion object {
        val FACTORY = Factory()
    }

    class Factory {
        fun create(): WatchAdDialog {
            return WatchAdDialog().apply {
                arguments = Bundle()
            }
        }
    }
}
