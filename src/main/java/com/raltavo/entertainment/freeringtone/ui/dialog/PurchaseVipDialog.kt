/*
 * Shows a full-screen dialog that offers a VIP purchase or a rewarded action, with a banner ad
 * below. newInstance fills the fields before the dialog is shown; onViewCreated sizes the window,
 * runs setUpUI, then loads the banner. setUpUI wires the close, VIP and reward buttons to
 * DialogCallback and then lets setUpUIByUserType choose which buttons show for screenType. For
 * MH402 with scheduling on, a coroutine counts down and then redraws the dialog as MH403.
 * cancelScheduleUI stops that countdown and is called from the cancel path and from the setUpUI
 * click handlers.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import ads.AdManager
import ads.BannerAdBase as BannerLoader
import config.AdConfig
import billing.prefs.BillingPresenter as BillingPreferences
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogPurchaseVipBinding
import com.tp.tracking.event.UIType
import constants.AdConstants
import dagger.hilt.android.AndroidEntryPoint
import app.util.DeviceInfo2 as DimenUtils
import utils.ScreenUtils
import org.greenrobot.eventbus.Subscribe
import c9.AdsOpenEvent
import app.util.setVisibleOrGone as visibleOrGone
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PurchaseVipDialog : Hilt_PurchaseVipDialog() {

    companion object {
        @JvmStatic
        fun newInstance(
            isRingtone: Boolean = true, screenType: ScreenType = ScreenType.MH402,
            scheduleMH: Boolean? = false, callback: DialogCallback? = null
        ): PurchaseVipDialog {
            // Values go into plain fields, not fragment arguments, so this factory and the public
            // screenType setter are the only places they are set.
            val dialog = PurchaseVipDialog()
            dialog.screenType = screenType
            dialog.dialogCallback = callback
            // A null scheduleMH is treated like false, so no countdown runs.
            dialog.scheduleMH403 = scheduleMH ?: false
            dialog.isRingtone = isRingtone
            return dialog
        }

        /**
         * Number of one-second ticks before the MH402 layout switches to MH403.
         */
        const val WAITING_SECONDS = 5
    }

    enum class ScreenType {
        MH402,
        MH403,
        MH404,
        MH_TRENDING_REWARDED
    }

    @Inject
    lateinit var admanager: AdManager

    private lateinit var binding: DialogPurchaseVipBinding
    var screenType = ScreenType.MH402
    private var dialogCallback: DialogCallback? = null
    /**
     * One-shot flag that is cleared before any redirect or countdown, so re-entering
     * setUpUIByUserType never schedules a second countdown.
     */
    private var scheduleMH403 = false
    private var bannerLoader: BannerLoader? = null
    private var isRingtone = true
    /**
     * Holds the countdown coroutine so cancelScheduleUI can stop it before it changes the layout.
     */
    private var changeUIJob: Job? = null

    /**
     * Every method receives this dialog. No code here calls dismiss, so the implementer decides
     * whether the dialog closes.
     */
    interface DialogCallback {
        fun onReward(dialog: DialogFragment)
        fun onClose(dialog: DialogFragment)
        fun onPurchaseVip(dialog: DialogFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyleOnTop)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_purchase_vip, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner that onViewCreated loaded.
        bannerLoader?.destroy()
    }

    @Subscribe
    fun onShowOpenAds(event: AdsOpenEvent) {
        // INVISIBLE rather than GONE keeps the banner's space while another ad is on screen, so
        // the layout does not jump.
        binding.rootViewBanner.visibility = if (event.isShowing) View.INVISIBLE else View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the window 95% of the display width, for example 1080 px gives 1026 px, with its
        // height wrapping the content.
        val width = (resources.displayMetrics.widthPixels * 0.95f).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

        setUpUI()

        val screenWidth = ScreenUtils.getDisplayMetrics().widthPixels
        // Scales the banner to the dialog's inner width. With a 1080 px screen and dpToPx(64f)
        // returning 192, the result is (1080 − 192) / 1026 ≈ 0.865.
        val ratio = (screenWidth - DimenUtils.dpToPx(64f)) / (screenWidth * 0.95f)

        bannerLoader = admanager.loadBanner(
            getBannerId(), binding.layoutAds.containerAds, false,
            UIType.DIALOG_DOWNLOAD_RWD, UIType.DIALOG_DOWNLOAD_RWD.value, false, ratio, listOf(getBannerId()), 0,
            onAdShown = {
                binding.rootViewBanner.setBackgroundResource(R.drawable.bg_reward_get_banner)

            })
    }

    /**
     * Back press or an outside touch takes the same path as the close button: the countdown stops,
     * then onClose is called.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelScheduleUI()
        dialogCallback?.onClose(dialog = this)
    }

    private fun fetchBannerId(): String {
        return AdConstants.purchaseVipBannerId
    }

    private fun getBannerId(): String {
        return fetchBannerId()
    }

    private fun cancelScheduleUI() {
        changeUIJob?.cancel()
        binding.loadingChangeUI.visibility = View.GONE
        binding.tvCounting.visibility = View.GONE
    }

    private fun setUpUI() {
        // Only MH402 dims the close icon; every other type keeps its default alpha.
        if (screenType == ScreenType.MH402) {
            binding.imgClose.alpha = 0.9f
        }
        binding.imgClose.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onClose(this)
        }
        binding.btnVip.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onPurchaseVip(this)
        }
        binding.btnReward.setOnClickListener {
            cancelScheduleUI()
            dialogCallback?.onReward(this)
        }
        // These texts depend on isRingtone; the MH_TRENDING_REWARDED branch below replaces both.
        binding.titleDialog.setText(if (isRingtone) R.string.title_vip_ringtone else R.string.title_vip_wallpaper)
        binding.labelDialog.setText(if (isRingtone) R.string.title_vip_ringtone else R.string.msg_vip_wallpaper)
        setUpUIByUserType()
    }

    private fun setUpUIByUserType() {
        when (screenType) {
            ScreenType.MH_TRENDING_REWARDED -> {
                binding.btnVip.visibility = View.GONE
                binding.titleDialog.text = getString(R.string.msg_vip_trendingvideo)
                binding.labelDialog.text = getString(R.string.msg_vip_trending)
            }
            ScreenType.MH402 -> {
                // If hasReadBroadcast is false or null, the dialog goes straight to MH403 with no
                // countdown. The flag is cleared first so the recursive call does not loop.
                if (scheduleMH403) {
                    val billingStorage = BillingPreferences.getInstance(requireContext())
                    if (billingStorage.hasReadBroadcast != true) {
                        scheduleMH403 = false
                        screenType = ScreenType.MH403
                        setUpUIByUserType()
                        return
                    }
                    // Posting defers the countdown until this setup has returned.
                    view?.post {
                        scheduleMH403()
                    }
                }
                binding.btnVip.visibleOrGone(AdConfig.remoteConfig.supportIAP)
                binding.btnReward.visibility = View.GONE
                binding.btnVip3.visibility = View.GONE
            }
            ScreenType.MH403 -> {
                binding.btnVip.visibleOrGone(AdConfig.remoteConfig.supportIAP)
                binding.btnReward.visibility = View.VISIBLE
                binding.btnVip3.visibility = View.GONE

                // These listeners replace the setUpUI ones and do not call cancelScheduleUI, which
                // is only reachable once the countdown has ended or never started.
                binding.btnVip.setOnClickListener {
                    dialogCallback?.onPurchaseVip(dialog = this)
                }
                binding.btnReward.setOnClickListener {
                    dialogCallback?.onReward(dialog = this)
                }
            }
            ScreenType.MH404 -> {
                binding.btnVip.visibility = View.GONE
                binding.btnReward.visibility = View.VISIBLE
                binding.btnVip3.visibleOrGone(AdConfig.remoteConfig.supportIAP)

                binding.btnReward.setOnClickListener {
                    dialogCallback?.onReward(dialog = this)
                }
                binding.btnVip3.setOnClickListener {
                    dialogCallback?.onPurchaseVip(dialog = this)
                }
            }
        }
    }

    // Counts down before switching the dialog to the MH403 layout
    private fun scheduleMH403() {
        // Cleared before launching so a later setUpUIByUserType pass cannot start a second
        // countdown.
        scheduleMH403 = false
        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed.
        changeUIJob = viewLifecycleOwner.lifecycleScope.launch {
            binding.loadingChangeUI.visibility = View.VISIBLE
            binding.tvCounting.visibility = View.VISIBLE
            binding.imgClose.visibility = View.GONE
            var waitingSeconds = WAITING_SECONDS
            // Shows 5, 4, 3, 2 and 1, each for about one second, then leaves the loop at 0 after
            // about five seconds.
            while (waitingSeconds > 0) {
                binding.tvCounting.text = waitingSeconds.toString()
                delay(1000)
                waitingSeconds -= 1
            }
            val billingStorage = BillingPreferences.getInstance(requireContext())
            // Once this is false, the next MH402 dialog with scheduling on takes the immediate
            // MH403 branch instead of counting down.
            billingStorage.hasReadBroadcast = false

            binding.loadingChangeUI.visibility = View.GONE
            binding.tvCounting.visibility = View.GONE
            binding.imgClose.visibility = View.VISIBLE
            // Running the setup again with MH403 reveals the reward button and rebinds both
            // handlers.
            screenType = ScreenType.MH403
            setUpUIByUserType()
        }
    }

}
