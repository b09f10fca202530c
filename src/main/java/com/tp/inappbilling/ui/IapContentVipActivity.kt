package com.tp.inappbilling.ui

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.config.IapSku
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ActivityIapContentVipBinding
import javax.inject.Inject

/**
 * The VIP screen opened from VIP-only content (a premium ringtone or theme): the free-trial,
 * monthly and yearly plans, and the yearly sale-off plan while a sale-off runs.
 */
class IapContentVipActivity : Hilt_IapContentVipActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ActivityIapContentVipBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to come first: billingManager and billingPres are injected inside super.onCreate and
        // used below.
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_iap_content_vip)
        binding.titleContentVip.setText(R.string.iap_title_content_vip)
        binding.textSubTypeYear.setText(R.string.iap_plan_yearly)
        binding.txtSubTypeMonth.setText(R.string.iap_plan_monthly)
        binding.textSubTypeYearSale.setText(R.string.iap_plan_year_sale)
        binding.btnGoVip.setText(R.string.iap_buy)
        binding.layoutRemind.visibility = View.GONE
        binding.ivClose.setOnClickListener { finish() }
        plans = VipPlansController(this, billingManager, billingPres, binding.tvAutoRenew)
        // The trial and yearly plans share the YEAR product. Only the sale-off plan carries a
        // check, on whether a sale-off is running.
        plans.start(
            listOf(
                VipPlansController.Plan(IapSku.YEAR_TRIAL, IapProducts.YEAR, binding.subYearTrial, binding.tvPriceYearTrial),
                VipPlansController.Plan(IapSku.MONTHLY, IapProducts.MONTH, binding.subMonth, binding.txtPriceMonth),
                VipPlansController.Plan(IapSku.YEARLY, IapProducts.YEAR, binding.subYear, binding.txtPriceYear),
                VipPlansController.Plan(IapSku.YEAR_SALE, IapProducts.YEAR_SALE, binding.subYearSale, binding.txtPriceYearSale) {
                    IapProducts.isSaleOffRunning(this)
                },
            ),
            IapSku.YEARLY,
            binding.btnGoVip,
        )
    }

    override fun onDestroy() {
        // plans is unset if onCreate threw before creating it, so only an existing controller is
        // stopped.
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}
