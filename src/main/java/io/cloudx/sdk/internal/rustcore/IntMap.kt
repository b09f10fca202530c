package io.cloudx.sdk.internal.rustcore

/**
 * Open-addressed `Int`-keyed map: no boxed keys, no entry objects.
 *
 * Linear probing with backward-shift deletion: no tombstones, so a lookup
 * pays for actual clusters, not for the churn of removals. An empty slot is
 * a null value. Grows at 75% load, never shrinks.
 *
 * Mutation is unsynchronized: callers guard it with their own lock.
 */
internal class IntMap<V : Any>(initialCapacity: Int = 16) {
    private var keys = IntArray(tableSize(initialCapacity))
    private var vals = arrayOfNulls<Any>(keys.size)
    var size = 0
        private set

    operator fun get(key: Int): V? {
        val slot = find(key)
        return if (slot < 0) null else {
            @Suppress("UNCHECKED_CAST")
            vals[slot] as V
        }
    }

    fun containsKey(key: Int): Boolean = find(key) >= 0

    fun set(key: Int, value: V) {
        // Grows before inserting so at least a quarter of slots stay empty, which guarantees find
        // and set hit a null slot and terminate.
        if ((size + 1) * 4 > keys.size * 3) grow()
        val mask = keys.size - 1
        var slot = mix(key) and mask
        // A null value marks an empty slot, which is why values must be non-null.
        while (vals[slot] != null) {
            if (keys[slot] == key) {
                vals[slot] = value
                return
            }
            slot = (slot + 1) and mask
        }
        keys[slot] = key
        vals[slot] = value
        size += 1
    }

    fun remove(key: Int): V? {
        val mask = keys.size - 1
        var slot = find(key)
        if (slot < 0) return null
        @Suppress("UNCHECKED_CAST")
        val removed = vals[slot] as V
        size -= 1
        // Backward-shift: pull each displaced successor into the hole while
        // doing so keeps it at-or-after its ideal slot, so every probe
        // chain stays intact without tombstones.
        var next = (slot + 1) and mask
        while (vals[next] != null) {
            val ideal = mix(keys[next]) and mask
            // Cyclic test: the entry may move back into the hole only if its ideal slot does not
            // lie in the half-open range after the hole up to next, accounting for wraparound when
            // next < slot.
            val shouldMove = if (slot <= next) ideal <= slot || ideal > next
            else ideal <= slot && ideal > next
            if (shouldMove) {
                keys[slot] = keys[next]
                vals[slot] = vals[next]
                slot = next
            }
            next = (next + 1) and mask
        }
        // The last hole left after shifting becomes the empty slot.
        vals[slot] = null
        return removed
    }

    fun values(): List<V> {
        val result = ArrayList<V>(size)
        for (entry in vals) if (entry != null) {
            @Suppress("UNCHECKED_CAST")
            result.add(entry as V)
        }
        return result
    }

    /** Iterates live entries. */
    fun forEach(action: (key: Int, value: V) -> Unit) {
        for (i in keys.indices) {
            val entry = vals[i]
            if (entry != null) {
                @Suppress("UNCHECKED_CAST")
                action(keys[i], entry as V)
            }
        }
    }

    fun clear() {
        // Keys are left stale; emptiness is read only from vals.
        vals.fill(null)
        size = 0
    }

    private fun find(key: Int): Int {
        val mask = keys.size - 1
        var slot = mix(key) and mask
        while (true) {
            if (vals[slot] == null) return -1
            if (keys[slot] == key) return slot
            slot = (slot + 1) and mask
        }
    }

    private fun grow() {
        val oldKeys = keys
        val oldVals = vals
        keys = IntArray(oldKeys.size * 2)
        vals = arrayOfNulls(keys.size)
        // size is rebuilt by the set calls below; the doubled table cannot trigger another grow
        // mid-rehash.
        size = 0
        for (i in oldKeys.indices) {
            val entry = oldVals[i] ?: continue
            @Suppress("UNCHECKED_CAST")
            set(oldKeys[i], entry as V)
        }
    }

    private companion object {
        /** Fibonacci hashing: spreads sequential keys across the table. */
        fun mix(key: Int): Int {
            // Multiplies by the 32-bit golden-ratio constant, then folds high bits down because
            // the mask keeps only low bits.
            val h = key * -0x61c88647
            return h xor (h ushr 16)
        }

        fun tableSize(capacity: Int): Int {
            var size = 8
            // Smallest power of two, at least 8, holding capacity within 75% load; for example
            // capacity 16 gives 32.
            while (size * 3 < capacity * 4) size = size shl 1
            return size
        }
    }
}
