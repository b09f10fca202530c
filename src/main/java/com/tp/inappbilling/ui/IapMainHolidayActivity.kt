package com.tp.inappbilling.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.config.IapSku
import app.config.SaleOffManager
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ViewIapPurchaseBinding
import javax.inject.Inject

/** The main VIP screen in its holiday dress: the monthly and yearly plans. */
class IapMainHolidayActivity : Hilt_IapMainHolidayActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ViewIapPurchaseBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.view_iap_purchase)
        // The main holiday screen: no sale-off plan, and yearly at its normal price. The
        // controller is kept for onDestroy.
        plans = showHolidayPlans(this, binding, billingManager, billingPres, saleOff = false, trial = false)
    }

    override fun onDestroy() {
        // onCreate may not have reached the assignment, so plans is checked before stop() releases
        // the buy listener.
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}

/**
 * Fills the view_iap_purchase layout that the holiday screens share. The yearly row sells the free
 * trial on the try-free screen; the sale-off row, its saving and the time left show on the sale-off
 * screen while the sale-off runs.
 */
internal fun showHolidayPlans(
    activity: AppCompatActivity,
    binding: ViewIapPurchaseBinding,
    billingManager: BillingManager,
    billingPres: BillingPresenter,
    saleOff: Boolean,
    trial: Boolean,
): VipPlansController {
    binding.tvNoel.setText(R.string.iap_title_holiday)
    binding.groupNoel.visibility = View.VISIBLE
    // The sale-off row needs the screen's flag and a running sale. With saleOff alone, the sale
    // plan is still added below and hides through isOffered.
    val saleRunning = saleOff && IapProducts.isSaleOffRunning(activity)
    binding.groupSaleOff.visibility = if (saleRunning) View.VISIBLE else View.GONE
    // Shows the time left once, when the screen is created.
    if (saleRunning) SaleOffManager.showCountdownHms(binding.tvSaleOffCountdown, IapProducts.saleOffMillisLeft(activity))
    binding.tvMonthly.setText(R.string.iap_plan_monthly)
    binding.tvYearly.setText(if (trial) R.string.iap_plan_year_trial else R.string.iap_plan_yearly)
    binding.ivClose.setOnClickListener { activity.finish() }
    if (saleOff) {
        // The saving text follows each product update. A null percent leaves the earlier text.
        billingManager.productDetailsLiveData.observe(activity) { products ->
            SaleOffManager.computeDiscountPercent(products)?.let {
                binding.tvSaleRate.text = activity.getString(R.string.iap_sale_save, it)
            }
        }
    }
    // Order matters: when the preferred plan is hidden, the first shown plan is selected.
    val plans = buildList {
        if (saleOff) {
            add(VipPlansController.Plan(IapSku.YEAR_SALE, IapProducts.YEAR_SALE, binding.viewSaleOffPrice, binding.tvSaleOffPrice) {
                IapProducts.isSaleOffRunning(activity)
            })
        }
        val yearSku = if (trial) IapSku.YEAR_TRIAL else IapSku.YEARLY
        add(VipPlansController.Plan(yearSku, IapProducts.YEAR, binding.viewYear, binding.tvYearlyPrice))
        add(VipPlansController.Plan(IapSku.MONTHLY, IapProducts.MONTH, binding.viewMonth, binding.tvMonthlyPrice))
    }
    // Must name a sku in the list: YEAR_SALE only while the sale runs, else the yearly sku added
    // above.
    val preferred = when {
        saleRunning -> IapSku.YEAR_SALE
        trial -> IapSku.YEAR_TRIAL
        else -> IapSku.YEARLY
    }
    return VipPlansController(activity, billingManager, billingPres, binding.tvAutoRenew).apply {
        start(plans, preferred, binding.btnStartTrial)
    }
}
