package app.dialog

import android.view.View
import app.config.IapScreenType
import app.prefs2.AppPreferencesHelper
import app.util.setOnSafeClickListener
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.databinding.DialogSaleOffBinding
import com.tp.tracking.event.FromIAP
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The holiday gift: invites the user to the sale-off purchase screen. Shown by the detail screen
 * on a ShowGiftEvent; the time it was shown is stored.
 */
@AndroidEntryPoint
class InviteSaleOffDialog : HiltInviteSaleOffDialog<DialogSaleOffBinding>() {

    @Inject
    lateinit var preferencesHelper: AppPreferencesHelper

    override fun getLayoutId(): Int = R.layout.dialog_sale_off

    override fun setupViews() {
        // Stored as soon as the views are set up, before any answer, so a gift dismissed with no
        // answer still counts as shown.
        preferencesHelper.lastTimeShowDialogSaleOff = System.currentTimeMillis()
        binding.btnYes.setOnSafeClickListener { onAccept(it) }
        binding.btnDisagree.setOnSafeClickListener { dismiss() }
    }

    private fun onAccept(view: View) {
        // With no activity attached the tap does nothing and the dialog stays open.
        val activity = activity ?: return
        billingManagerBase.openIapScreen(
            activity = activity,
            isCanShowInters = false,
            screen = IapScreenType.SALE_OFF,
            isUseAB = false,
            from = FromIAP.GIFT_SALE_OFF.value
        )
        // Dismissed only after the purchase screen was asked for.
        dismiss()
    }

    companion object {
        fun newInstance(): InviteSaleOffDialog = InviteSaleOffDialog()
    }
}
