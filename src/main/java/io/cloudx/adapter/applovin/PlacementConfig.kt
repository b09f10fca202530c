/*
 * Turns the server extras bundle into a list of AppLovin placements, each pairing an ad format
 * with a non-blank ad unit ID. parse filters raw entries, removes duplicates, drops IDs listed
 * under conflicting formats and sorts the rest. equals and hashCode use both fields, so distinct
 * and groupBy treat identical pairs as one.
 */
package io.cloudx.adapter.applovin

import android.os.Bundle
import java.util.Locale

internal class PlacementConfig(
    val format: AdFormat2,
    val adUnitId: String
) {
    init {
        require(adUnitId.isNotBlank()) { "AppLovin ad unit ID must not be blank" }
    }

    companion object {
        /**
         * Example: entries (banner, A), (banner, A), (mrec, A) and (native, B) give only (native,
         * B). Results sort by wire name, then by ID.
         */
        fun parse(serverExtras: Bundle): List<PlacementConfig> {
            val placementList = serverExtras
                .getParcelableArrayList<Bundle>("appLovinPlacements")
                .orEmpty()

            val rawPlacements = placementList.mapNotNull { bundle ->
                val type = bundle.getString("type")?.trim()?.lowercase(Locale.US)
                // Only entries whose trimmed, lowercased type is applovin are kept. An empty ID or
                // an unknown format drops the entry, so init never sees a blank ID.
                if (type == "applovin") {
                    val adUnitId = bundle.getString("adUnitId")?.trim().orEmpty()
                    if (adUnitId.isNotEmpty()) {
                        val format = AdFormat2.fromWireName(bundle.getString("format"))
                        format?.let { PlacementConfig(it, adUnitId) }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }.distinct()

            // Ad unit IDs that appear under more than one distinct format are dropped entirely.
            return rawPlacements
                .groupBy { it.adUnitId }
                .filterValues { group -> group.map { it.format }.distinct().size > 1 }
                .keys
                .let { invalidIds ->
                    rawPlacements.filter { it.adUnitId !in invalidIds }
                }
                .sortedWith(compareBy({ it.format.wireName }, { it.adUnitId }))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacementConfig) return false
        if (format != other.format) return false
        if (adUnitId != other.adUnitId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = format.hashCode()
        result = 31 * result + adUnitId.hashCode()
        return result
    }

    override fun toString(): String =
        "AppLovinPlacementConfig(format=$format, adUnitId=$adUnitId)"
}
