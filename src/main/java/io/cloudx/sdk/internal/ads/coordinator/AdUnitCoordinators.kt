package io.cloudx.sdk.internal.ads.coordinator

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-lifetime registry of per-`adUnitId` [AdUnitCoordinator] instances.
 *
 * One coordinator per `adUnitId`; the same coordinator is returned for every
 * lookup of that id until [clearAll] drops the registry entries.
 *
 * Blank ids route to a single module-level sentinel
 * ([blankIdCoordinator]) so callers never have to null-check the lookup result.
 */
internal object AdUnitCoordinators {

    /**
     * Keyed by the exact adUnitId string; blank ids never enter this map, so clearAll and the
     * flush methods never reach the sentinel.
     */
    private val coordinators = ConcurrentHashMap<String, AdUnitCoordinator>()

    /**
     * Sentinel coordinator for blank `adUnitId`.
     */
    private val blankIdCoordinator : AdUnitCoordinator = AdUnitCoordinator("")

    /**
     * Tear down all coordinators: flush every `adUnitId`'s uncommitted set with
     * reason `"deinitialize"`, then drop the registry entries so subsequent
     * lookups get fresh coordinators.
     */
    fun clearAll() {
        // Flush runs before clear so every coordinator in the map at this moment gets its final
        // flush; one added between the two calls is dropped without a flush.
        coordinators.values.forEach { it.flushUncommitted(reason = "deinitialize") }
        coordinators.clear()
    }

    /**
     * Flush every `adUnitId` coordinator's uncommitted set with a caller-supplied
     * [reason], without tearing down the registry.
     */
    fun flushAll(reason: String) {
        coordinators.values.forEach { it.flushUncommitted(reason) }
    }

    /**
     * Lets every registered coordinator flush its uncommitted ads if their show
     * originated from [activity].
     */
    fun flushUncommittedForActivity(activity : Activity) {
        coordinators.values.forEach { it.flushUncommittedIfOriginatingActivity(activity) }
    }

    /**
     * Concurrent first lookups of one id may each build a coordinator, but putIfAbsent keeps only
     * the first, so every caller gets the same instance and the extra one is discarded.
     */
    fun forAdUnit(adUnitId : String) : AdUnitCoordinator {
        // Blank ids, including whitespace-only ones, all share one sentinel, so state for such
        // calls is pooled and survives clearAll.
        if (adUnitId.isBlank()) return blankIdCoordinator
        return coordinators[adUnitId] ?: run {
            val newCoordinator = AdUnitCoordinator(adUnitId = adUnitId)
            coordinators.putIfAbsent(adUnitId, newCoordinator) ?: newCoordinator
        }
    }
}
