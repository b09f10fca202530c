@file:JvmName("CloudXArbiterBidKt")

package io.cloudx.sdk

import io.cloudx.sdk.internal.CXArbiterBid
import io.cloudx.sdk.internal.realizedprice.RealizedPriceStore

/**
 * CPM is the price per thousand impressions. For example, a CPM of 2.5 becomes 0.0025 USD per
 * impression.
 */
private const val IMPRESSIONS_PER_CPM = 1_000.0

/**
 * Returns the bid with the highest plaintext revenue per impression in USD,
 * or `null` when no bid has a finite revenue. Ties take the earliest.
 *
 * The [realizedPriceStore] supplies a fallback price for [AdMobBid] and
 * [GamBid] bids without a manual revenue; such bids without either do not
 * rank and are skipped.
 */
public fun highestPlaintextBid(
    bids: List<CloudXArbiterBid>,
    realizedPriceStore: RealizedPriceStore? = null,
): CloudXArbiterBid? =
    bids.asSequence()
        .map { bid -> bid to bid.plaintextRevenuePerImpressionUSD(realizedPriceStore) }
        .filter { (_, rpi) -> rpi.isFinite() }
        .maxByOrNull { (_, rpi) -> rpi }
        ?.first

/**
 * Negative infinity marks "no price" because the isFinite filter removes it. Such bids never win,
 * even against a 0.0 bid. A manual price takes precedence over the store's realized CPM. For
 * example, a realized CPM of 3.0 ranks as 0.003. Unknown subtypes never rank.
 */
private fun CloudXArbiterBid.plaintextRevenuePerImpressionUSD(realizedPriceStore: RealizedPriceStore?): Double =
    when (this) {
        is CXArbiterBid -> revenue
        is LevelPlayBid -> revenue
        is PubMaticBid -> price / IMPRESSIONS_PER_CPM
        is CustomBid -> revenuePerImpressionUSD
        is AdMobBid -> manualRevenuePerImpressionUSD
            ?: realizedPriceStore?.get(adUnitId)?.cpm?.div(IMPRESSIONS_PER_CPM)
            ?: Double.NEGATIVE_INFINITY

        is GamBid -> manualRevenuePerImpressionUSD
            ?: realizedPriceStore?.get(adUnitId)?.cpm?.div(IMPRESSIONS_PER_CPM)
            ?: Double.NEGATIVE_INFINITY

        else -> Double.NEGATIVE_INFINITY
    }
