package com.tp.inappbilling.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.config.IapSku
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ActivityIapBinding
import javax.inject.Inject

/** The main VIP screen: monthly and yearly plans, the free trial, and the sale-off plan while it runs. */
class IapMainActivity : Hilt_IapMainActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ActivityIapBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_iap)
        // The yearly plan is preferred, and the trial steps stay hidden.
        plans = showVipPlans(this, binding, billingManager, billingPres, R.string.iap_title, IapSku.YEARLY, explainTrial = false)
    }

    override fun onDestroy() {
        // plans is unset if onCreate threw before showVipPlans returned, so only an existing
        // controller is stopped.
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}

/**
 * Fills the activity_iap layout that the main, try-free and how-it-works screens share: its title,
 * the trial explanation (shown or not), the close button and the four plans.
 */
internal fun showVipPlans(
    activity: AppCompatActivity,
    binding: ActivityIapBinding,
    billingManager: BillingManager,
    billingPres: BillingPresenter,
    title: Int,
    preferred: IapSku,
    explainTrial: Boolean,
): VipPlansController {
    binding.tvTitleChoose.setText(title)
    // Set in both cases, so the layout's own default visibility never decides.
    binding.layoutExplainDetailYearTrail.visibility = if (explainTrial) View.VISIBLE else View.GONE
    // The day texts are only filled when the explanation is shown.
    if (explainTrial) {
        binding.tvDayOne.setText(R.string.iap_trial_day_one)
        binding.tvDayTwo.setText(R.string.iap_trial_day_two)
        binding.tvDayThree.setText(R.string.iap_trial_day_three)
    }
    binding.tvSubTypeYearTrial.setText(R.string.iap_plan_year_trial)
    binding.tvSubTypeMonth.setText(R.string.iap_plan_monthly)
    binding.textSubTypeYear.setText(R.string.iap_plan_yearly)
    binding.tvSubTypeYearSale.setText(R.string.iap_plan_year_sale)
    binding.tvGoVip.setText(R.string.iap_buy)
    // The reminder is hidden on every screen that uses this layout.
    binding.layoutRemind.visibility = View.GONE
    binding.ivClose.setOnClickListener { activity.finish() }
    // apply returns the controller, so the caller can stop it in onDestroy.
    return VipPlansController(activity, billingManager, billingPres, binding.tvAutoRenew).apply {
        start(
            listOf(
                VipPlansController.Plan(IapSku.YEAR_TRIAL, IapProducts.YEAR, binding.subYearTrial, binding.tvPriceYearTrial),
                VipPlansController.Plan(IapSku.MONTHLY, IapProducts.MONTH, binding.subMonth, binding.tvPriceMonth),
                VipPlansController.Plan(IapSku.YEARLY, IapProducts.YEAR, binding.subYear, binding.tvPriceYear),
                VipPlansController.Plan(IapSku.YEAR_SALE, IapProducts.YEAR_SALE, binding.subYearSale, binding.tvPriceYearSale) {
                    // Only the sale-off plan carries a check. The trial and yearly plans above
                    // share the YEAR product.
                    IapProducts.isSaleOffRunning(activity)
                },
            ),
            preferred,
            binding.btnGoVip,
        )
    }
}
