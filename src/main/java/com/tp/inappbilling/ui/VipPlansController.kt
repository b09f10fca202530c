package com.tp.inappbilling.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.config.IapSku
import app.config.SaleOffManager
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.android.billingclient.api.ProductDetails
import com.raltavo.entertainment.freeringtone.R
import java.text.DateFormat
import java.util.Date

/**
 * What every VIP screen does with its plans: it shows the plans whose products the billing client
 * has loaded ([BillingManager.productDetailsLiveData]), each with its price, lets the user pick
 * one and buys it through [BillingManager.buySubscription]. The outcome is written in [statusText]:
 * a purchase that Play or the IAP server does not complete leaves the user unpaid and says so.
 */
class VipPlansController(
    private val activity: AppCompatActivity,
    private val billingManager: BillingManager,
    private val billingPres: BillingPresenter,
    private val statusText: TextView,
) {
    /** One plan of a screen: the row that shows it, its price text, and whether it is on offer now. */
    class Plan(
        val sku: IapSku,
        val productId: String,
        val row: View,
        val priceText: TextView,
        val isOffered: () -> Boolean = { true },
    )

    /**
     * Set by start(). Before that, refresh() shows nothing and selects null.
     */
    private var plans: List<Plan> = emptyList()
    private var preferred: IapSku = IapSku.YEARLY

    var selected: Plan? = null
        private set

    /** The plans shown now: offered, and with a product (and for the trial, a free-trial offer). */
    var shown: List<Plan> = emptyList()
        private set

    fun start(plans: List<Plan>, preferred: IapSku, buyButton: View) {
        this.plans = plans
        this.preferred = preferred
        // Row clicks pass the plan object itself, since select() marks rows by identity.
        plans.forEach { plan -> plan.row.setOnClickListener { select(plan) } }
        buyButton.setOnClickListener { buy() }
        statusText.setText(R.string.iap_status_loading)
        // Refreshes on each product update. Until the first value arrives, refresh returns early
        // and the loading text stays.
        billingManager.productDetailsLiveData.observe(activity) { refresh() }
    }

    /** Shows the plans again from the products loaded and the offers in force now. */
    fun refresh() {
        // With no product map yet, everything stays as it is, the loading status included.
        val products = billingManager.productDetailsLiveData.value ?: return
        shown = plans.filter { plan ->
            val product = products[plan.productId]
            // A trial plan also needs a free-trial offer token on its product, or its row is
            // hidden.
            val available = product != null && plan.isOffered() &&
                (plan.sku != IapSku.YEAR_TRIAL || SaleOffManager.getFreeTrialOfferToken(product) != null)
            plan.row.visibility = if (available) View.VISIBLE else View.GONE
            // product is not null here, because available requires it.
            if (available) plan.priceText.text = priceOf(plan, product!!)
            available
        }
        // Keeps the user's pick across refreshes while it is still shown. Otherwise the preferred
        // sku, else the first shown, else null.
        val keep = selected?.takeIf { it in shown }
        select(keep ?: shown.firstOrNull { it.sku == preferred } ?: shown.firstOrNull())
        statusText.setText(if (shown.isEmpty()) R.string.iap_status_no_plans else R.string.iap_status_choose)
    }

    private fun priceOf(plan: Plan, product: ProductDetails): String? {
        // Trial plans show the fallback price phase, others the default phase. A missing phase
        // gives null, which leaves the text empty.
        val phase = if (plan.sku == IapSku.YEAR_TRIAL) {
            SaleOffManager.getFallbackPricePhase(product)
        } else {
            SaleOffManager.getDefaultPricePhase(product)
        }
        return phase?.formattedPrice
    }

    fun select(plan: Plan?) {
        selected = plan
        // Compares by identity, so only the chosen row is selected; null clears every row.
        plans.forEach { it.row.isSelected = it === plan }
    }

    /** Buys the selected plan; Play's or the IAP server's answer ends up in [statusText]. */
    fun buy() {
        // With no plan selected, for example when none is shown, buying does nothing.
        val plan = selected ?: return
        billingManager.buySubscription(activity, plan.productId, plan.sku, object : BillingManager.BuyResultListener {
            override fun onStart() {
                statusText.setText(R.string.iap_status_buying)
            }

            override fun onBuySuccess(purchaseToken: String, activeUntilMillisec: Long, orderId: String?) {
                // Only a later expiry than the stored one replaces the stored purchase.
                if (activeUntilMillisec > (billingPres.activeUntilMilliSecIap ?: 0L)) {
                    billingPres.activeUntilMilliSecIap = activeUntilMillisec
                    billingPres.skuPost = plan.productId
                    billingPres.purchaseTokenPost = purchaseToken
                }
                // Cleared even when the stored purchase was kept.
                billingPres.isLogoutAccount = false
                statusText.text = activity.getString(
                    R.string.iap_status_paid, DateFormat.getDateInstance().format(Date(activeUntilMillisec))
                )
                // Success closes the screen; on an error the screen stays open with the message.
                activity.finish()
            }

            // An empty message drops the colon, so only the code shows.
            override fun onBuyError(code: Int, message: String) {
                statusText.text = activity.getString(
                    R.string.iap_status_unpaid, code, if (message.isEmpty()) "" else ": $message"
                )
            }
        })
    }

    fun stop() {
        // Call from onDestroy: drops the buy listener, which refers to this activity.
        billingManager.clearBuyListener()
    }
}
