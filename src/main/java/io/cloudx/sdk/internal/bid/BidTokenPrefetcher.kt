package io.cloudx.sdk.internal.bid

import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.config.TokenStrategy

/**
 * Decides when to warm a network's bid token outside a placement request:
 *
 * - [onAdapterReady] (app readiness): only [TokenStrategy.AFTER_INIT] networks have a
 *   post-initialization pre-warm; ON_INIT networks were already collected at
 *   [onInitTriggered]. The pre-warm is skipped when a fresh token is already stored.
 * - [onInitTriggered]: only [TokenStrategy.ON_INIT_START] networks collect at init.
 *
 * Both are gated by the prefetch enable flag.
 */
internal class BidTokenPrefetcher(
    private val coalescer: BidTokenCollectionCoalescer,
    /** Whether token prefetch is enabled. */
    private val prefetchEnabled: () -> Boolean,
    /** Resolves the registered adapter's strategy for a network. */
    private val strategyFor: (AdNetwork) -> TokenStrategy?,
    /** Background target (placement id, format) for a network, or null if none registered. */
    private val backgroundTarget: (AdNetwork) -> Pair<String, CloudXAdFormat>?,
    /** True when a fresh token is already stored for (network, placement, format). Defaults to
     * "never covered" so the pre-warm still fires for callers without coverage wiring. */
    private val hasFreshToken: (AdNetwork, String, CloudXAdFormat) -> Boolean = { _, _, _ -> false },
) {

    private val logger: CloudXLogger = CXLogger.forComponent("BidTokenPrefetcher")

    // Pre-warm for AFTER_INIT networks once the adapter is ready; each check below returns early
    // without collecting.
    fun onAdapterReady(network: AdNetwork) {
        if (prefetchEnabled().not()) {
            // [PREFETCH] skip while disabled
            logger.i("Token prefetch is disabled, no token collection at ready for $network")
            return
        }
        // A null strategy also lands here, so networks without a registered adapter never
        // pre-warm.
        if (strategyFor(network) != TokenStrategy.AFTER_INIT) {
            // [PREFETCH] skip non-after-init network
            logger.i("$network was asked at init trigger, no token collection at ready")
            return
        }
        val target = backgroundTarget(network)
        if (target == null) {
            logger.i("No background token target for $network, skipping ready warm")
            return
        }
        val (placementId, format) = target
        // Skipping here avoids a duplicate collection when init or a refill already stored a token
        // for this slot.
        if (hasFreshToken(network, placementId, format)) {
            logger.i("Fresh token already stored for $network/$format/$placementId, not asking")
            return
        }
        // Goes through the coalescer so a concurrent collection for the same slot is shared rather
        // than repeated.
        coalescer.launch(
            network,
            format,
            placementId,
            LaunchOrigin.PREFETCH,
        )
    }

    // Runs at init start, before adapter readiness, so only ON_INIT_START networks collect here.
    fun onInitTriggered(network: AdNetwork) {
        if (prefetchEnabled().not()) {
            // [PREFETCH] skip while disabled
            logger.i("Token prefetch is disabled, no token collection at init for $network")
            return
        }
        // Unlike the ready path, this one does not check for a fresh token first, since nothing is
        // expected to be stored this early.
        if (strategyFor(network) != TokenStrategy.ON_INIT_START) {
            // [PREFETCH] skip non-init network
            logger.i("$network is afterInit, no token collection at init")
            return
        }
        val target = backgroundTarget(network)
        if (target == null) {
            logger.i("No background token target for $network, skipping init warm")
            return
        }
        val (placementId, format) = target
        coalescer.launch(
            network,
            format,
            placementId,
            LaunchOrigin.PREFETCH,
        )
    }
}
