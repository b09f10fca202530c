package com.tp.inappbilling.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.config.IapSku
import app.config.SaleOffManager
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ActivityIapSaleOffBinding
import javax.inject.Inject

/**
 * The sale-off VIP screen: while a sale-off runs, the yearly sale plan is offered first, with its
 * saving against the yearly plan and the time left; when the countdown ends, only the yearly plan
 * at its normal price remains.
 */
class IapSaleOffActivity : Hilt_IapSaleOffActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ActivityIapSaleOffBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_iap_sale_off)
        binding.textSubTypeYear.setText(R.string.iap_plan_yearly)
        binding.tvSubTypeYearSale.setText(R.string.iap_plan_year_sale)
        binding.btnGoVip.setText(R.string.iap_buy)
        binding.ivClose.setOnClickListener { finish() }
        // plans must be set before onSaleOffEnded, which may run at once below.
        plans = VipPlansController(this, billingManager, billingPres, binding.tvAutoRenew)
        // When the sale row hides, the yearly plan is the only one left and is selected.
        plans.start(
            listOf(
                VipPlansController.Plan(IapSku.YEAR_SALE, IapProducts.YEAR_SALE, binding.subYearSale, binding.tvPriceYearSale) {
                    IapProducts.isSaleOffRunning(this)
                },
                VipPlansController.Plan(IapSku.YEARLY, IapProducts.YEAR, binding.subYear, binding.tvPriceYear),
            ),
            IapSku.YEAR_SALE,
            binding.btnGoVip,
        )
        // The saving text follows each product update. A null percent leaves the earlier text.
        billingManager.productDetailsLiveData.observe(this) { products ->
            SaleOffManager.computeDiscountPercent(products)?.let {
                binding.tvSaveYearSale.text = getString(R.string.iap_sale_save, it)
            }
        }
        // The screen always reaches onSaleOffEnded: now if no sale runs, else when the countdown
        // hits zero.
        if (IapProducts.isSaleOffRunning(this)) {
            binding.tvLimitedTime.startCountDown(IapProducts.saleOffMillisLeft(this)) { onSaleOffEnded() }
        } else {
            onSaleOffEnded()
        }
    }

    private fun onSaleOffEnded() {
        binding.tvLimitedTime.setText(R.string.iap_sale_ended)
        // Asks the sale plan's isOffered again, so its row follows the sale's end.
        plans.refresh()
    }

    override fun onDestroy() {
        // Stops the countdown so its onFinish cannot reach this finished screen.
        if (::binding.isInitialized) binding.tvLimitedTime.stopCountDown()
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}
