package com.tp.inappbilling.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ViewIapPurchaseBinding
import javax.inject.Inject

/** The free-trial VIP screen in its holiday dress: the yearly plan with its free trial, and monthly. */
class IapTryFreeHolidayActivity : Hilt_IapTryFreeHolidayActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ViewIapPurchaseBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.view_iap_purchase)
        // trial = true: the yearly row sells YEAR_TRIAL, which shows only when its product has a
        // free-trial offer token.
        plans = showHolidayPlans(this, binding, billingManager, billingPres, saleOff = false, trial = true)
    }

    override fun onDestroy() {
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}
