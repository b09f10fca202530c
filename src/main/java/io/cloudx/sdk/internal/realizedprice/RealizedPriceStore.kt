package io.cloudx.sdk.internal.realizedprice

import java.util.concurrent.ConcurrentHashMap

/** Where ad lifecycles report the price an ad unit was last paid. */
interface RealizedPriceFeed {
    fun storeRealized(adUnitId: String, cpm: Double, precision: String)
}

/** The last realized price per ad unit, read when ranking and bidding. */
class RealizedPriceStore : RealizedPriceFeed {

    data class Fill(val cpm: Double, val precision: String)

    private val fills = ConcurrentHashMap<String, Fill>()

    /**
     * Last write wins: a new price for an ad unit replaces the previous one.
     */
    override fun storeRealized(adUnitId: String, cpm: Double, precision: String) {
        fills[adUnitId] = Fill(cpm, precision)
    }

    fun get(adUnitId: String): Fill? = fills[adUnitId]

    /**
     * Returns a copy, so callers can iterate without seeing later writes.
     */
    fun entries(): Map<String, Fill> = HashMap(fills)
}
