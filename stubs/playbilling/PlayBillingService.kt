// Stand-in for Google Play's billing service (com.android.vending's InAppBillingService), which the
// Play Billing library binds to and which can't be had here: a binder that answers the library's
// calls on the service's AIDL interface from a small made-up catalog. Billing is supported for
// every API version; the product details of the ids asked for that the catalog holds, of the type
// asked for; no purchases; and every purchase flow ends unpaid: the buy intent is answered with
// "user cancelled", so no purchase reaches the app. The run's set-up registers it with Robolectric.
package playbilling

import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONArray
import org.json.JSONObject

class PlayBillingService : Binder() {
    /** A pricing phase: [micros] per [period] (ISO 8601), [cycles] times (0: until cancelled). */
    private class Phase(val micros: Long, val period: String, val cycles: Int = 0)

    /** A base plan ([offerId] null) or an offer on it. */
    private class Plan(val basePlanId: String, val offerId: String?, vararg val phases: Phase)

    /** A subscription with its [plans], or an in-app product of [micros] when it has none. */
    private class Product(val type: String, val title: String, val micros: Long = 0, vararg val plans: Plan)

    private val catalog = mapOf(
        "com.tp.produce.one_week_weekyearpackage" to Product(SUBS, "VIP weekly", 0, Plan("weekly", null, Phase(1_990_000, "P1W"))),
        "com.tp.produce.one_month" to Product(SUBS, "VIP monthly", 0, Plan("monthly", null, Phase(4_990_000, "P1M"))),
        "com.tp.produce.offer_req.one_month" to Product(
            SUBS, "VIP monthly with requests", 0,
            Plan("request-ring", null, Phase(5_990_000, "P1M")),
            Plan("request-ring", "free-trial", Phase(0, "P3D", 1), Phase(5_990_000, "P1M")),
        ),
        "com.tp.produce.one_year" to Product(
            SUBS, "VIP yearly", 0,
            Plan("yearly", null, Phase(29_990_000, "P1Y")),
            Plan("yearly", "freetrial", Phase(0, "P3D", 1), Phase(29_990_000, "P1Y")),
            Plan("yearly", "yearnotrial", Phase(29_990_000, "P1Y")),
        ),
        "com.tp.produce.sale.one_year_60" to Product(SUBS, "VIP yearly sale", 0, Plan("yearly-sale", null, Phase(11_990_000, "P1Y"))),
        "com.tp.produce.item.req_ring" to Product(INAPP, "Ringtone request", 990_000),
    )

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code !in CALLS) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        val apiVersion = data.readInt()
        data.readString() // the calling package
        val answer: Any = when (code) {
            IS_BILLING_SUPPORTED, IS_BILLING_SUPPORTED_EXTRA -> if (apiVersion >= 3) OK else BILLING_UNAVAILABLE
            GET_SKU_DETAILS_EXTRA -> productDetails(data.readString(), bundle(data)?.getStringArrayList("ITEM_ID_LIST").orEmpty())
            GET_PURCHASES, GET_PURCHASES_EXTRA -> Bundle().apply {
                putInt("RESPONSE_CODE", OK)
                for (key in listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"))
                    putStringArrayList(key, ArrayList())
            }
            GET_BUY_INTENT_EXTRA -> result(USER_CANCELED, "The purchase of ${data.readString()} was cancelled")
            else -> result(ITEM_NOT_OWNED, "No purchase ${data.readString()} is owned") // consume
        }
        reply?.writeNoException()
        if (answer is Int) reply?.writeInt(answer) else reply?.apply { writeInt(1); (answer as Bundle).writeToParcel(this, 0) }
        return true
    }

    private fun bundle(data: Parcel): Bundle? = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

    private fun result(code: Int, message: String) = Bundle().apply {
        putInt("RESPONSE_CODE", code)
        putString("DEBUG_MESSAGE", message)
    }

    private fun productDetails(type: String?, ids: List<String>) = Bundle().apply {
        putInt("RESPONSE_CODE", OK)
        putStringArrayList("DETAILS_LIST", ArrayList(ids.mapNotNull { id -> catalog[id]?.takeIf { it.type == type }?.let { json(id, it) } }))
    }

    private fun json(id: String, product: Product): String {
        val details = JSONObject().put("productId", id).put("type", product.type).put("title", "${product.title} (Free Ringtones)")
            .put("name", product.title).put("description", product.title).put("skuDetailsToken", "details:$id")
        if (product.plans.isEmpty()) {
            details.put("oneTimePurchaseOfferDetails", price(JSONObject(), product.micros).put("offerIdToken", "offer:$id"))
        } else {
            details.put("subscriptionOfferDetails", JSONArray(product.plans.map { plan ->
                JSONObject().put("basePlanId", plan.basePlanId).put("offerId", plan.offerId.orEmpty())
                    .put("offerIdToken", "offer:$id:${plan.basePlanId}:${plan.offerId.orEmpty()}").put("offerTags", JSONArray())
                    .put("pricingPhases", JSONArray(plan.phases.map { phase ->
                        // Recurrence: 1 until cancelled, 2 a number of times.
                        price(JSONObject(), phase.micros).put("billingPeriod", phase.period)
                            .put("recurrenceMode", if (phase.cycles == 0) 1 else 2).put("billingCycleCount", phase.cycles)
                    }))
            }))
        }
        return details.toString()
    }

    /**
     * Every price is in US dollars, so 4_990_000 micros gives $4.99, where Google Play gives the
     * buyer's own currency and format.
     */
    private fun price(json: JSONObject, micros: Long) = json.put("priceAmountMicros", micros).put("priceCurrencyCode", "USD")
        .put("formattedPrice", if (micros == 0L) "Free" else "$" + String.format(java.util.Locale.US, "%.2f", micros / 1_000_000.0))

    companion object {
        /** What the billing library binds to. */
        const val ACTION = "com.android.vending.billing.InAppBillingService.BIND"
        const val PACKAGE = "com.android.vending"
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"

        private const val SUBS = "subs"
        private const val INAPP = "inapp"

        // Response codes.
        private const val OK = 0
        private const val USER_CANCELED = 1
        private const val BILLING_UNAVAILABLE = 3
        private const val ITEM_NOT_OWNED = 8

        // The service's calls (transaction codes) that the library makes for the app.
        private const val IS_BILLING_SUPPORTED = 1
        private const val GET_PURCHASES = 4
        private const val GET_BUY_INTENT_EXTRA = 8
        private const val IS_BILLING_SUPPORTED_EXTRA = 10
        private const val GET_PURCHASES_EXTRA = 11
        private const val CONSUME_PURCHASE_EXTRA = 12
        private const val GET_SKU_DETAILS_EXTRA = 901
        private val CALLS = setOf(
            IS_BILLING_SUPPORTED, GET_PURCHASES, GET_BUY_INTENT_EXTRA, IS_BILLING_SUPPORTED_EXTRA,
            GET_PURCHASES_EXTRA, CONSUME_PURCHASE_EXTRA, GET_SKU_DETAILS_EXTRA,
        )
    }
}
