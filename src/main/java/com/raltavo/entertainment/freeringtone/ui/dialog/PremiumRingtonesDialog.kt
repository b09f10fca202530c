/*
 * Shows a dialog at 90% of the screen width with close and purchase buttons and a banner ad loaded
 * through the injected AdManager. The banner's background drawable is applied only once the ad
 * reports it is shown. The returned loader is kept so onDestroyView can destroy it, and the cancel
 * callback then runs if a caller assigned it. An AdsOpenEvent delivered to onShowOpenAds hides or
 * shows the banner area. Callers set cancel and onClickPurchaseVIP before showing the dialog, and
 * both are checked for initialization before use.
 */
package com.raltavo.entertainment.freeringtone.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import c9.AdsOpenEvent

import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogPremiumRingtonesBinding
import com.tp.tracking.event.UIType

import dagger.hilt.android.AndroidEntryPoint

import utils.ScreenUtils

import app.util.DeviceInfo2.dpToPx

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe as j_2
import org.greenrobot.eventbus.Subscribe

import ads.AdManager
import ads.BannerAdBase as BannerLoader

import constants.AdConstants

@AndroidEntryPoint
class PremiumRingtonesDialog : Hilt_PremiumRingtonesDialog() {
    private lateinit var binding: DialogPremiumRingtonesBinding
    override var layoutId: Int = R.layout.dialog_premium_ringtones
    lateinit var cancel: () -> Unit
    lateinit var onClickPurchaseVIP: () -> Unit
    @Inject
    lateinit var admanager: AdManager
    private var bannerLoader: BannerLoader? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = ScreenUtils.getDisplayMetrics()
        // The double result is truncated by toInt. On a 1080 px screen, 1080 * 0.90 = 972.0
        // becomes 972.
        val screenWidth = displayMetrics.widthPixels * 0.90
        setLayout(screenWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // The ratio is based on 95% of the screen width, not the dialog's 90%. On a 1080 px screen
        // at density 3, this gives 1026 px, minus 192 px, so 834 / 1026 ≈ 0.81.
        val screenWidth = ScreenUtils.getDisplayMetrics().widthPixels.toFloat() * 0.95f
        val screenWidthWithoutPaddingSides: Float = screenWidth - dpToPx(64f)
        val ratio = screenWidthWithoutPaddingSides / screenWidth

        // The same banner id is passed both as the id and as the only entry of the id list.
        bannerLoader = admanager.loadBanner(
            getBannerId(),
            binding.layoutAds.containerAds,
            false,
            UIType.DIALOG_DOWNLOAD_RWD,
            UIType.DIALOG_DOWNLOAD_RWD.value,
            false,
            ratio,
            listOf(getBannerId()),
            0,
            onAdShown = {
                binding.rootViewBanner.setBackgroundResource(R.drawable.bg_banner_ad_dialog)
            }
        )
    }

    private fun fetchBannerId(): String = AdConstants.diag_rwd_ban


    private fun getBannerId(): String{
        return fetchBannerId()
    }

    private fun setupView() {
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.btnPurchaseVIP.setOnClickListener {
            // A recreated dialog has no purchase callback; the tap then only dismisses.
            if (::onClickPurchaseVIP.isInitialized) onClickPurchaseVIP.invoke()
            // Dismissing destroys the view, so onDestroyView also runs cancel after a purchase
            // tap.
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bannerLoader?.destroy()
        // This runs on every view destruction, whether from close, purchase or recreation.
        if (::cancel.isInitialized) cancel.invoke()
    }

    @Subscribe
    fun onShowOpenAds(event: AdsOpenEvent) {
        // INVISIBLE keeps the banner's space, so the dialog does not change size when the banner
        // hides.
        binding.rootViewBanner.visibility = if (event.isHidden) View.INVISIBLE else View.VISIBLE
    }
}
