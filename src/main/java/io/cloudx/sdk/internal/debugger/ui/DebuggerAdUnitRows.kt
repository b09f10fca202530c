package io.cloudx.sdk.internal.debugger.ui

import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.debugger.DebuggerTestAdDriver

/** The show-confirmation timeout of a fullscreen unit; null for banner, MREC and native units. */
internal fun showConfirmationTimeoutMillisOrNull(unit: Config.AdUnit): Int? = when (unit) {
    is Config.AdUnit.Interstitial -> unit.showConfirmationTimeoutMillis
    is Config.AdUnit.Rewarded -> unit.showConfirmationTimeoutMillis
    is Config.AdUnit.AppOpen -> unit.showConfirmationTimeoutMillis
    else -> null
}

/** The "Post-Bid Enabled" feature row; left out when the unit's features are unknown. */
internal fun buildPostBidEnabledRow(postBidEnabled: Boolean?): DebuggerRow.Detail? =
    postBidEnabled?.let { DebuggerRow.Detail(title = "Post-Bid Enabled", value = if (it) "Yes" else "No") }

/**
 * Keeps [current] while it drives [unit]; otherwise destroys it and, when the unit still exists,
 * builds its replacement with [create].
 */
internal fun replaceTestAdDriver(
    current: DebuggerTestAdDriver?,
    unit: Config.AdUnit?,
    create: (Config.AdUnit) -> DebuggerTestAdDriver,
): DebuggerTestAdDriver? {
    // The same unit id keeps the running driver, so a refresh does not reload its test ad. In
    // every other case the old driver is destroyed before the new one is built, so at most one
    // lives at a time.
    if (current != null && unit != null && current.adUnit.id == unit.id) return current
    current?.destroy()
    // A unit that is gone yields null and no driver.
    return unit?.let(create)
}
