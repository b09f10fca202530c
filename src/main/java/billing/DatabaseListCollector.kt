package billing

import app.account.SubscriptionStatus
import kotlinx.coroutines.flow.FlowCollector

/**
 * Receives each list of subscription statuses read from the database and recomputes the VIP flag
 * from it.
 */
class DatabaseListCollector(
    private val billingManager: BillingManager
) : FlowCollector<List<SubscriptionStatus>> {

    override suspend fun emit(value: List<SubscriptionStatus>) {
        filterPurchases(value)
    }

    /**
     * Getting purchases automatically from database,
     * we check what kind of purchase we should handle.
     * After this we check if we have at least one VIP.
     */
    private suspend fun filterPurchases(list: List<SubscriptionStatus>) {
        val matchedPurchases = mutableListOf<SubscriptionStatus>()
        for (purchase in list) {
            if (billingManager.processSubscriptionFor(purchase)) {
                matchedPurchases.add(purchase)
            }
        }
        billingManager.storeMatchedPurchases(matchedPurchases)
        // An empty list, or one with no matched purchase, yields false here.
        var hasActive = matchedPurchases.any { it.isEntitlementActive }
        // In review mode VIP is forced on, whatever the matched purchases say.
        if (billingManager.isReviewMode()) hasActive = true
        billingManager.preferences.isVip = hasActive
        billingManager.isVipLiveData.postValue(hasActive)
    }
}
