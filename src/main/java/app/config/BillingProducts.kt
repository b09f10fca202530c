/*
 * Lists the billing product identifiers the app queries: a fixed set of subscriptions already
 * built as query products, plus the in-app product IDs held as plain strings. The values live in a
 * singleton object, so they are built once, on first access, and shared by every caller.
 */
package app.config

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams

object BillingProducts {

    val clientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com"

    /**
     * Each entry is built with the billing library's product builder and typed as SUBS, so the
     * list is ready for a product-details query. It holds five subscriptions.
     */
    val subscriptionProducts = listOf(
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("com.tp.produce.one_week_weekyearpackage")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("com.tp.produce.one_month")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("com.tp.produce.offer_req.one_month")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("com.tp.produce.one_year")
            .setProductType(BillingClient.ProductType.SUBS)
            .build(),
        QueryProductDetailsParams.Product.newBuilder()
            .setProductId("com.tp.produce.sale.one_year_60")
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
    )

    /**
     * Unlike the subscriptions, these are bare ID strings, so callers choose the product type when
     * they build a query.
     */
    val inAppProductIds = listOf(
        "com.tp.produce.item.req_ring"
    )
}
