package io.cloudx.sdk.internal.mediator

import io.cloudx.sdk.internal.ads.AdWrapper
import io.cloudx.sdk.internal.ads.LoadedAd
import io.cloudx.sdk.internal.config.Config

/**
 * Successful candidate from one orchestrator parallel-race branch (not yet winner-selected).
 */
internal data class OrchestratorAdCandidate<T : AdWrapper>(
    val attempt: Config.MediatorAttempt,
    val loadedAd: LoadedAd<T>,
)
