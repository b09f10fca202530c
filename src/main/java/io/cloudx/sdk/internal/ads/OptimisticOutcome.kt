package io.cloudx.sdk.internal.ads

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.internal.util.CXResult

import kotlinx.coroutines.Deferred

/**
 * Outcome of an optimistic load:
 * - [Blocking] — carries the final load result.
 * - [Optimistic] — an ad is ready now; [Optimistic.pendingLoad] yields the final
 *   [CXResult]<[CloudXAd]> of the load still in progress.
 */
internal sealed class OptimisticOutcome<T : AdWrapper> {
    /**
     * The load ran to completion, successfully or not, before any ad was handed back.
     */
    data class Blocking<T : AdWrapper>(val result: CXResult<LoadedAd<T>>) : OptimisticOutcome<T>()
    /**
     * An ad can be shown now while the final result of the load still arrives later.
     */
    data class Optimistic<T : AdWrapper>(
        val loadedAd: LoadedAd<T>,
        val pendingLoad: Deferred<CXResult<CloudXAd>>,
    ) : OptimisticOutcome<T>()
}
