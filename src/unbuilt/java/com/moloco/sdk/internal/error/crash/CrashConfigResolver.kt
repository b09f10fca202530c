package com.moloco.sdk.internal.error.crash

import com.moloco.sdk.internal.configs.ConfigSnapshot

/**
 * Resolves the effective config snapshot.
 *
 * - When [isRealTimeConfigUsed]: returns [rcConfig] if it is enabled with a non-blank value, else null.
 * - Otherwise: builds an enabled snapshot from the first non-blank of [realTimeValue] and
 *   [internalValue], or returns null if both are missing or blank.
 */
internal fun resolveConfig(
    isRealTimeConfigUsed: Boolean,
    rcConfig: ConfigSnapshot,
    realTimeValue: String?,
    internalValue: String?,
): ConfigSnapshot? {
    // In real-time config mode, only the rc snapshot counts; the raw values are ignored even when
    // they are present.
    return if (isRealTimeConfigUsed) {
        if (rcConfig.enabled && rcConfig.value.isNotBlank()) rcConfig else null
    } else {
        val rtv = realTimeValue
        // A blank real-time value falls through to internalValue, which must itself be non-blank
        // to produce a snapshot.
        val value = if (rtv != null && rtv.isNotBlank()) rtv else internalValue
        value?.takeIf { it.isNotBlank() }?.let { ConfigSnapshot(enabled = true, value = it) }
    }
}
