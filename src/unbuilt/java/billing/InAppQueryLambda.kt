package billing

import androidx.lifecycle.J_2
import app.config.AppLogger
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.withContext
import sf.i0_2

class InAppQueryLambda(
    private val productList: MutableList<QueryProductDetailsParams.Product>,
    private val billingManager: BillingManager
) {
    suspend operator fun invoke() {
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList)
        // The product details query runs on the dispatcher from i0_2.b(), not on the caller's
        // context.
        val result = withContext(i0_2.b()) { InAppDetailsLambda(billingManager, params)() }
        // On a failed response or a null details list, the live data keeps its previous map.
        if (BillingClientResponseCodeTranslator.isSuccess(result.billingResult)) {
            result.productDetailsList?.let { products ->
                val queryDetails = billingManager
                // Keyed by product id; a duplicate id keeps the last product seen.
                val newMap = hashMapOf<String, ProductDetails>()
                products.forEach { product ->
                    newMap[product.productId] = product
                    AppLogger.logInfo("Iap: >>> itemProductStartConnectInApp: $product")
                }
                (queryDetails.subscriptionDetailsLiveData as J_2<Map<String, ProductDetails>>).m(newMap)
            }
        }
    }
}
