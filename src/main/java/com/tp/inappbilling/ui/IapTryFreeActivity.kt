package com.tp.inappbilling.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.config.IapSku
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.R
import com.tp.inappbilling.databinding.ActivityIapBinding
import javax.inject.Inject

/** The free-trial VIP screen: the yearly plan's free trial first, with how the trial goes. */
class IapTryFreeActivity : Hilt_IapTryFreeActivity() {
    @Inject
    lateinit var billingManager: BillingManager

    @Inject
    lateinit var billingPres: BillingPresenter

    lateinit var binding: ActivityIapBinding
    lateinit var plans: VipPlansController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_iap)
        // YEAR_TRIAL is the yearly trial sku this screen sells.
        plans = showVipPlans(this, binding, billingManager, billingPres, R.string.iap_title_try_free, IapSku.YEAR_TRIAL, explainTrial = true)
    }

    override fun onDestroy() {
        // plans stays unset if onCreate stops before the assignment; stop() releases the billing
        // buy listener.
        if (::plans.isInitialized) plans.stop()
        super.onDestroy()
    }
}
