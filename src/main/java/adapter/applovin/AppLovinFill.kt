/*
 * Holds a loaded MaxAd together with its price and origin details, and turns them into JSON for
 * reporting. The loader and ad fields stay out of that JSON.
 */
package adapter.applovin

import com.applovin.mediation.MaxAd
import io.cloudx.adapter.applovin.AdFormat2
import org.json.JSONObject

internal data class AppLovinFill(
    val fillId: String,
    val adUnitId: String,
    val format: AdFormat2,
    val priceCpm: Double,
    val revenuePrecision: String,
    val networkName: String?,
    val networkPlacement: String?,
    val creativeId: String?,
    val loadedAtMs: Long,
    internal val loader: AdLoader2,
    internal val ad: MaxAd
) {
    companion object {
        /**
         * Returns a CPM only for exact-precision, finite, positive revenue. For example, revenue
         * 0.0025 gives 2.5, while revenue 1.5 gives 1500, which is above the 1,000 cap, so the
         * result is null.
         */
        fun auctionPrice(ad: MaxAd): Double? {
            if (ad.revenuePrecision != "exact" ||
                !ad.revenue.isFinite() ||
                ad.revenue <= 0.0
            ) {
                return null
            }
            val cpm = ad.revenue * 1000.0
            return cpm.takeIf { it.isFinite() && it > 0.0 && it <= 1_000.0 }
        }
    }

    fun toJson(): JSONObject = JSONObject().apply {
        put("fillId", fillId)
        put("adUnitId", adUnitId)
        put("format", format.wireName)
        put("priceCpm", priceCpm)
        // The currency is fixed here, and loadedAtMs, loader and ad are never written.
        put("currencyCode", "USD")
        put("revenuePrecision", revenuePrecision)
        // Null or blank optional fields are left out rather than written as empty values.
        networkName?.takeIf { it.isNotBlank() }?.let { put("networkName", it) }
        networkPlacement?.takeIf { it.isNotBlank() }?.let {
            put("networkPlacement", it)
        }
        creativeId?.takeIf { it.isNotBlank() }?.let { put("creativeId", it) }
    }
}
