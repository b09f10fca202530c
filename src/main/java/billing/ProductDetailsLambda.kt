/*
 * Runs a single queryProductDetails call on the billing client, building the stored builder at
 * call time so the current product list is used.
 */
package billing

import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails

class ProductDetailsLambda(
    private val billingManager: BillingManager,
    private val builder: QueryProductDetailsParams.Builder
) {
    suspend operator fun invoke(): ProductDetailsResult {
        return billingManager.billingClient.queryProductDetails(builder.build())
    }
}
