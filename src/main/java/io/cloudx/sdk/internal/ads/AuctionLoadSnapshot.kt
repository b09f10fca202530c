/*
 * Captures, from one config, the per-ad-unit settings an auction load needs, so the load works
 * from fixed values instead of re-reading config. The three from overloads chain: the store
 * overload reads the store's current value, the snapshot overload adds revision and generation,
 * and the config overload validates the ad unit and derives every setting. origin then turns the
 * snapshot into a FillOrigin tagged with one auction.
 */
package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.internal.AdType
import io.cloudx.sdk.internal.bid.BidApiSettings
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.config.ConfigRevision
import io.cloudx.sdk.internal.config.ConfigSnapshot
import io.cloudx.sdk.internal.config.ConfigStore
import io.cloudx.sdk.internal.config.isArbiterEnabledFor
import io.cloudx.sdk.internal.config.isPostBidEnabledFor
import io.cloudx.sdk.internal.config.validateAdUnit
import io.cloudx.sdk.internal.initialization.BidderSettings
import io.cloudx.sdk.internal.util.CXResult

internal data class AuctionLoadSnapshot(
    val configPayload: String,
    val bidApiSettings: BidApiSettings,
    val adapterLoadTimeoutMillis: Long,
    val adUnitName: String? = null,
    val revision: ConfigRevision? = null,
    val generation: Int = 0,
    val arbiterEnabled: Boolean = false,
    val postBidEnabled: Boolean = false,
    val loadPlan: Config.LoadPlan? = null,
    val neftaEnabled: Boolean = false,
    val bidders: BidderSettings? = null,
    val adLoadFallbackTimeoutMillis: Long = 0L
) {
    /**
     * Builds the FillOrigin from this snapshot's payload, revision and generation. When adUnitName
     * is null, as in a snapshot built directly with defaults, the caller's fallbackAdUnitName is
     * used instead.
     */
    fun origin(
        adUnitId: String,
        auctionId: String,
        fallbackAdUnitName: String
    ) = FillOrigin(
        configPayload = configPayload,
        revision = revision,
        generation = generation,
        adUnitId = adUnitId,
        adUnitName = adUnitName ?: fallbackAdUnitName,
        auctionId = auctionId
    )

    companion object {
        fun from(
            store: ConfigStore,
            adUnitId: String,
            adType: AdType
        ): CXResult<AuctionLoadSnapshot> =
            from(store.current, adUnitId, adType)

        // The config overload leaves revision null and generation 0, so this one copies both from
        // the snapshot onto the mapped result.
        fun from(
            snapshot: ConfigSnapshot,
            adUnitId: String,
            adType: AdType
        ): CXResult<AuctionLoadSnapshot> =
            from(config = snapshot.config, adUnitId = adUnitId, adType = adType).map { it.copy(revision = snapshot.revision, generation = snapshot.generation) }

        // validateAdUnit runs first, and every field is then derived inside map from the validated
        // adUnit. neftaEnabled is true only when neftaInitUrl is set, and the Int timeouts are
        // widened to Long.
        fun from(
            config: Config,
            adUnitId: String,
            adType: AdType,
        ): CXResult<AuctionLoadSnapshot> =
            config.validateAdUnit(adUnitId, adType)
                .map { adUnit ->
                    AuctionLoadSnapshot(
                        configPayload = config.configPayload,
                        bidApiSettings = BidApiSettings.from(config, adUnit),
                        adapterLoadTimeoutMillis = adUnit.adapterLoadTimeoutMillis.toLong(),
                        adLoadFallbackTimeoutMillis = adUnit.adLoadFallbackTimeoutMillis.toLong(),
                        adUnitName = adUnit.name,
                        arbiterEnabled = config.isArbiterEnabledFor(adUnit),
                        postBidEnabled = config.isPostBidEnabledFor(adUnit),
                        loadPlan = adUnit.loadPlan,
                        neftaEnabled = config.neftaInitUrl != null,
                        bidders = BidderSettings.Key.from(config),
                    )
                }
    }
}
