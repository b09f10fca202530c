package io.cloudx.sdk.internal.bid

import android.os.Bundle
import io.cloudx.sdk.CloudXAdFormat
import io.cloudx.sdk.internal.AdNetwork
import io.cloudx.sdk.internal.common.service.TimeProviderService
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-local cache for ad-network bid token extras.
 *
 * Entries are keyed by network and, depending on the network's [bidTokenScope], by ad unit id
 * and ad format. Each entry is timestamped when stored and is considered fresh while its age is
 * below the network's TTL ([maxAgeMsFor]) or an explicit per-read override.
 *
 * Concurrency: the instance map is a [ConcurrentHashMap].
 */
internal class BidTokenStore(
    private val maxAgeMsFor: (AdNetwork) -> Long,
    private val timeProvider: TimeProviderService = TimeProviderService(),
    /**
     * Copies a [Bundle] before [put] stores it, so later changes to the caller's bundle do not
     * affect the cached entry. The default uses the `Bundle(source)` copy constructor.
     */
    private val copyExtras: (Bundle) -> Bundle = { Bundle(it) },
) {

    // Fields not covered by the network's scope are stored as null, so all placements or formats
    // sharing that scope collapse onto one key.
    private data class Key(
        val network: AdNetwork,
        val adUnitId: String?,
        val adFormat: String?,
    )

    // The timestamp comes from elapsedRealtime, so ages are unaffected by wall-clock changes.
    private class Entry(
        val extras: Bundle,
        val collectedAtMs: Long,
    )

    private val entries = ConcurrentHashMap<Key, Entry>()

    // Fresh means strictly younger than the limit: with a 30000 ms TTL, an entry aged exactly
    // 30000 ms is stale.
    private fun isFresh(entry: Entry, network: AdNetwork, maxAgeMs: Long? = null): Boolean {
        /**
         * A non-positive TTL makes every entry stale, even one stored in the same millisecond.
         */
        val age = timeProvider.elapsedRealtime() - entry.collectedAtMs
        return age < (maxAgeMs ?: maxAgeMsFor(network))
    }

    // For a network scoped only by format, two different ad unit ids with the same format map to
    // the same entry.
    private fun keyFor(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat): Key {
        val scope = network.bidTokenScope()
        return Key(
            network = network,
            adUnitId = adUnitId.takeIf { scope.isPlacementScoped },
            adFormat = adFormat.takeIf { scope.isFormatScoped }?.name,
        )
    }

    /**
     * Whether a fresh entry exists for the given scope. Does not remove the entry.
     */
    fun hasFresh(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat): Boolean =
        entries[keyFor(network, adUnitId, adFormat)]?.let { isFresh(it, network) } ?: false

    /**
     * 3-way state of a stored entry: fresh, past its TTL, or missing.
     */
    enum class State { FRESH, STALE, MISS }

    /**
     * Snapshot of the current state for a (network, placement, format) cell. Unlike [hasFresh],
     * this distinguishes a past-TTL entry from a true miss. Does not remove the entry.
     */
    fun peekState(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat): State {
        // Reading leaves the entry in place, so a later take still sees it.
        val entry = entries[keyFor(network, adUnitId, adFormat)] ?: return State.MISS
        return if (isFresh(entry, network)) State.FRESH else State.STALE
    }

    /**
     * Stores a copy of [extras] under the given scope, replacing any previous entry.
     */
    fun put(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat, extras: Bundle) {
        // A later put for the same key replaces the earlier entry and resets its age.
        entries[keyFor(network, adUnitId, adFormat)] = Entry(copyExtras(extras), timeProvider.elapsedRealtime())
    }

    /**
     * @return the stored extras for the given scope if still fresh (and remove the entry),
     * or `null` if no entry exists or it has expired.
     */
    fun take(network: AdNetwork, adUnitId: String, adFormat: CloudXAdFormat): Bundle? =
        takeWithState(network, adUnitId, adFormat).extras

    /**
     * Like [take] but tags the outcome as FRESH / STALE / MISS so the caller can tell a
     * past-TTL read from a true miss. The entry is always removed on a non-missing read.
     *
     * @param maxAgeMs optional TTL override for this single read. When null (default),
     *   [maxAgeMsFor] is honoured.
     */
    fun takeWithState(
        network: AdNetwork,
        adUnitId: String,
        adFormat: CloudXAdFormat,
        maxAgeMs: Long? = null,
    ): Taken {
        // Removing before the freshness check means a stale entry is also dropped, and two
        // concurrent takers cannot both receive the same extras.
        val entry = entries.remove(keyFor(network, adUnitId, adFormat)) ?: return Taken(State.MISS, null)
        // The override applies only to this read; hasFresh and peekState always use the network
        // TTL.
        return if (isFresh(entry, network, maxAgeMs)) Taken(State.FRESH, entry.extras) else Taken(State.STALE, null)
    }

    data class Taken(val state: State, val extras: Bundle?)
}
