package io.cloudx.sdk

import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArbiterRankingTest {

    @Test
    fun highestRevenuePerImpressionWinsAcrossSources() {
        // PubMatic's price is a CPM: 4.0 ranks as 0.004 per impression.
        val pubmatic = CloudXArbiterBid.pubmatic(4.0)
        val custom = CloudXArbiterBid.custom("Other", "net", 0.003, CloudXArbiterPrecision.EXACT)
        val admob = CloudXArbiterBid.adMob("ca-unit", "admob", 0.0035)
        assertSame(pubmatic, highestPlaintextBid(listOf(custom, admob, pubmatic)))
        // Equal prices: the earlier bid keeps the win.
        val sameAsCustom = CloudXArbiterBid.levelPlay("lp", 0.003, "exact")
        // Both rank at 0.003; the bid earlier in the list wins.
        assertSame(custom, highestPlaintextBid(listOf(custom, sameAsCustom)))
    }

    @Test
    fun unpricedGoogleBidsRankByRealizedPriceOrNotAtAll() {
        val unpriced = CloudXArbiterBid.adMob("ca-unit")
        val cheap = CloudXArbiterBid.custom("Other", "net", 0.0001, CloudXArbiterPrecision.ESTIMATED)
        // No manual price and no realized price: the AdMob bid never ranks.
        assertSame(cheap, highestPlaintextBid(listOf(unpriced, cheap)))
        // Null when no bid in the list has a usable price.
        assertNull(highestPlaintextBid(listOf(unpriced)))

        // A realized CPM of 2.0 ranks the same bid at 0.002 per impression.
        val store = RealizedPriceStore().apply { storeRealized("ca-unit", 2.0, "exact") }
        assertSame(unpriced, highestPlaintextBid(listOf(unpriced, cheap), store))
    }

    @Test
    fun unusableManualPricesAreDropped() {
        // A negative manual price, or any price on a blank ad unit, leaves the bid unpriced.
        val store = RealizedPriceStore().apply { storeRealized("ca-unit", 1.0, "exact") }
        val negative = CloudXArbiterBid.gam("ca-unit", "gam", -1.0)
        val blankUnit = CloudXArbiterBid.gam(" ", "gam", 5.0)
        // The negative price is dropped, and the stored 1.0 CPM then ranks it at 0.001. The blank
        // unit's 5.0 is dropped and has no stored price, so it never ranks.
        assertSame(negative, highestPlaintextBid(listOf(blankUnit, negative), store))
        // A non-finite custom revenue counts as 0.
        val nan = CloudXArbiterBid.custom("Other", "net", Double.NaN, CloudXArbiterPrecision.UNDEFINED)
        // The cast depends on custom() returning a CustomBid.
        assertEquals(0.0, (nan as CustomBid).revenuePerImpressionUSD, 0.0)
    }
}
