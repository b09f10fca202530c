@file:JvmName("DebuggerTestAdDriverKt")

package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.CloudXAdView

/**
 * Unless auto refresh is already disabled for the unit, it is stopped before load(), so the view
 * performs exactly one load.
 */
internal fun CloudXAdView.loadOnce(autoRefreshDisabled: Boolean) {
    // Simulates a one-off load by stopping auto refresh prior to the load call.
    if (!autoRefreshDisabled) {
        stopAutoRefresh()
    }
    load()
}
