/*
 * Queries details for the given products on the IO dispatcher, then on a successful result with a
 * non-null list posts a map from product id to details to subscriptionDetailsLiveData.
 */
package billing

import app.config.AppLogger
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InAppQueryLambda(
    private val productList: MutableList<QueryProductDetailsParams.Product>,
    private val billingManager: BillingManager
) {
    suspend operator fun invoke() {
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        val result = withContext(Dispatchers.IO) { InAppDetailsLambda(billingManager, params)() }
        if (result.billingResult.isSuccess()) {
            result.productDetailsList?.let { products ->
                val queryDetails = billingManager
                // A fresh map replaces the posted value on each call, and a repeated productId
                // keeps only the last details; a failed query or a null list posts nothing.
                val newMap = hashMapOf<String, ProductDetails>()
                products.forEach { product ->
                    newMap[product.productId] = product
                    AppLogger.info("Iap: >>> itemProductStartConnectInApp: $product")
                }
                queryDetails.subscriptionDetailsLiveData.postValue(newMap)
            }
        }
    }
}
