/*
 * Loads details for the given products on the IO dispatcher and, on a successful result with a
 * non-null list, publishes them keyed by product id, then marks loading done by posting true.
 */
package billing

import app.config.AppLogger
import app.config.SaleOffManager
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductQueryLambda(
    private val productList: List<QueryProductDetailsParams.Product>,
    private val billingManager: BillingManager
) {
    suspend operator fun invoke() {
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        val result = withContext(Dispatchers.IO) { ProductDetailsLambda(billingManager, params)() }
        if (result.billingResult.isSuccess()) {
            result.productDetailsList?.let { products ->
                val queryDetails = billingManager
                val newMap = hashMapOf<String, ProductDetails>()
                products.forEach { product ->
                    newMap[product.productId] = product
                    AppLogger.info("Iap: >>> itemProductStartConnect: $product")
                    // Only the one-year product sets useYearNoTrialOffer from
                    // SaleOffManager.hasFreeTrial and is handed to onProductDetailsLoaded; the
                    // other products are just mapped and logged.
                    if ("com.tp.produce.one_year" == product.productId) {
                        queryDetails.useYearNoTrialOffer = SaleOffManager.hasFreeTrial(product)
                        queryDetails.onProductDetailsLoaded(product)
                    }
                }
                queryDetails.productDetailsLiveData.postValue(newMap)
                // Posted after the details map and only on the success path, so a failed query
                // leaves the loading state unchanged.
                queryDetails.purchaseLoadingState.postValue(true)
            }
        }
    }
}
