package io.cloudx.sdk.internal.rustcore

import io.cloudx.sdk.internal.rustcore.wire.Area
import io.cloudx.sdk.internal.rustcore.wire.Mode

/**
 * Engine-owned area modes encoded into one word: each area's Mode ordinal
 * sits at that area's bit offset. An area missing from the map encodes as
 * [Mode.On], so [ALL_ON] is the encoding of an empty map.
 */
internal object EngineAreaModes {
    /**
     * Every area encodes On, so this equals On's ordinal placed at each area's offset.
     */
    val ALL_ON: Int = encode(emptyMap())

    fun encode(modes: Map<Area, Mode>): Int {
        var bits = 0
        for (area in Area.values()) {
            val mode = modes[area] ?: Mode.On
            // Each area gets a two-bit field here, so a Mode ordinal above 3 would spill into the
            // next area's bits.
            bits = bits or (mode.ordinal shl shift(area))
        }
        return bits
    }

    /** Bit offset of each area's mode; exhaustive so a new area variant fails to compile here. */
    private fun shift(area: Area): Int = when (area) {
        Area.Auction -> 0
        Area.Cache -> 2
        Area.Telemetry -> 4
        // Offset 6 is unused; Consent starts at 8.
        Area.Consent -> 8
        Area.Policy -> 10
        Area.Native -> 12
        Area.Orchestrator -> 14
        Area.AdView -> 16
    }
}
