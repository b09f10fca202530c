package io.cloudx.sdk.internal.mediator

/**
 * FIFO registry linking the public Orchestrator impression contract to the adapter SPI: an
 * attempt's [MediatorAdFingerprint] is recorded together with the attempt, buffered here keyed by
 * `(platform, mediatorAdUnitId)`, and popped when the adapter's terminal event arrives. The event's
 * fingerprint picks the entry when several attempts share a key.
 *
 * Identity order:
 * 1. explicit [mediationAuctionId][MediatorAdFingerprint.mediationAuctionId]: an exact match
 *    (whitespace-insensitive) always wins, most recent first;
 * 2. otherwise candidates whose non-blank `mediationAuctionId`, [creativeId][MediatorAdFingerprint.creativeId]
 *    or [networkPlacement][MediatorAdFingerprint.networkPlacement] differs from the event's are dropped;
 * 3. the rest are ranked by how many of `creativeId` and `networkPlacement` match, the most recent
 *    entry winning ties.
 *
 * Missing levels demote; they never hard-fail.
 */
internal class OrchestratorImpressionRegistry {

    private data class Key(
        val platform: String,
        val mediatorAdUnitId: String
    )

    internal data class Pending(
        val attempt: OrchestratorAttemptIdentity,
        val fingerprint: MediatorAdFingerprint
    )

    private val lock = Any()

    private val selections = HashMap<Key, ArrayDeque<Pending>>()

    private fun key(
        platform: String,
        mediatorAdUnitId: String?
    ): Key? {
        /**
         * Platform is case-folded so differently cased names share one queue; a blank platform or
         * unit id yields null, which callers treat as a no-op.
         */
        val p = platform.trim().lowercase().takeIf { it.isNotEmpty() } ?: return null
        val u = mediatorAdUnitId?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return Key(p, u)
    }

    /**
     * The pending entry an event should consume, applying [identity order][OrchestratorImpressionRegistry]
     * and the fingerprint: explicit `mediationAuctionId` joins (most-recent wins), then candidates that
     * [contradicts] the event are dropped, then the highest [matchCount] wins (most-recent wins on ties).
     */
    private fun select(candidates: List<Pending>, event: MediatorAdFingerprint): Pending? {
        val eventAuctionId = event.mediationAuctionId?.trim()?.takeIf { it.isNotEmpty() }
        if (eventAuctionId != null) {
            // A same-auction match wins.
            candidates.lastOrNull { it.fingerprint.mediationAuctionId?.trim() == eventAuctionId }
                ?.let { return it }
            // No candidate shares the event's id: fall through and let the remaining identity
            // levels decide.
        }
        val survivors = candidates
            // A candidate carrying a different auction id belongs to a different auction.
            .filterNot { differs(it.fingerprint.mediationAuctionId, event.mediationAuctionId) }
            // Then drop candidates whose creativeId or networkPlacement differs from the event's.
            .filterNot { it.fingerprint.contradicts(event) }
        // Returns null when every candidate was dropped; the entry then stays queued and pop
        // returns null.
        return survivors.maxWithOrNull(
            compareBy<Pending> { it.fingerprint.matchCount(event) }
                .thenBy { candidates.indexOf(it) }
        )
    }

    /** Pop the pending attempt for the key that best matches the fingerprint. */
    fun pop(
        platform: String,
        mediatorAdUnitId: String?,
        fingerprint: MediatorAdFingerprint
    ): OrchestratorAttemptIdentity? {
        val key = key(platform, mediatorAdUnitId) ?: return null
        synchronized(lock) {
            val queue = selections[key] ?: return null
            val pending = select(queue, fingerprint) ?: return null
            // Removes the selected instance by equality; a data-class twin earlier in the queue
            // would be removed instead, with the same attempt returned.
            queue.remove(pending)
            if (queue.isEmpty()) {
                // Empty queues are dropped so the map only holds keys with pending entries.
                selections.remove(key)
            }
            return pending.attempt
        }
    }

    /** Append at queue tail. Blank platform or blank ad unit id → no-op. */
    fun record(
        platform: String,
        mediatorAdUnitId: String?,
        attempt: OrchestratorAttemptIdentity,
        fingerprint: MediatorAdFingerprint
    ) {
        val key = key(platform, mediatorAdUnitId) ?: return
        synchronized(lock) {
            val entries = selections.getOrPut(key) { ArrayDeque() }
            entries.addLast(Pending(attempt, fingerprint))
            // Safety bound: evict the oldest entries beyond the cap.
            while (entries.size > MAX_PENDING_PER_UNIT) {
                entries.removeFirst()
            }
        }
    }

    /**
     * Replace the fingerprint of the pending entry recorded for [auctionId] in place, so that a later
     * event carrying the updated identifiers can match it. No-op when the entry was already consumed.
     */
    fun update(
        platform: String,
        mediatorAdUnitId: String?,
        auctionId: String,
        fingerprint: MediatorAdFingerprint
    ) {
        val key = key(platform, mediatorAdUnitId) ?: return
        synchronized(lock) {
            val queue = selections[key] ?: return
            // Only the oldest entry for this auction id is rewritten; later duplicates keep their
            // old fingerprint.
            val index = queue.indexOfFirst { it.attempt.auctionId == auctionId }
            if (index >= 0) {
                queue[index] = queue[index].copy(fingerprint = fingerprint)
            }
        }
    }

    /** Remove every entry recorded for [auctionId] across all keys. */
    fun forget(auctionId: String) {
        synchronized(lock) {
            val it = selections.entries.iterator()
            while (it.hasNext()) {
                val queue = it.next().value
                queue.removeAll { it.attempt.auctionId == auctionId }
                // Removing through the iterator avoids concurrent modification while walking the
                // map.
                if (queue.isEmpty()) it.remove()
            }
        }
    }

    companion object {
        private const val MAX_PENDING_PER_UNIT: Int = 8

        /** True when the creativeId or networkPlacement of both sides is set and differs. */
        fun MediatorAdFingerprint.contradicts(event: MediatorAdFingerprint): Boolean =
            differs(creativeId, event.creativeId) || differs(networkPlacement, event.networkPlacement)

        /** True only when both values are non-blank and differ after trimming. */
        fun differs(mine: String?, theirs: String?): Boolean =
            !mine.isNullOrBlank() && !theirs.isNullOrBlank() && mine.trim() != theirs.trim()

        /** Number of non-blank creativeId / networkPlacement values equal to the event's. */
        fun MediatorAdFingerprint.matchCount(event: MediatorAdFingerprint): Int =
            listOf(creativeId to event.creativeId, networkPlacement to event.networkPlacement)
                .count { (mine, theirs) -> !mine.isNullOrBlank() && mine.trim() == theirs?.trim() }
    }
}
