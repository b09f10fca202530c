/*
 * Shows one ad unit's settings and feature flags from a debugger snapshot, and lets the user load,
 * and for some formats show, a test ad for it. rows() rebuilds the list from each snapshot, but
 * the test-ad section reads the controller's own status flow instead. onSnapshot keeps the driver
 * matched to the current unit through replaceTestAdDriver. The one controller created with the
 * activity is passed to every driver built there. Between onStart and onStop, each status change
 * triggers rerender, and onDestroy releases the driver.
 */
package io.cloudx.sdk.internal.debugger.ui

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import io.cloudx.sdk.internal.config.Config
import io.cloudx.sdk.internal.debugger.DebuggerSnapshot
import io.cloudx.sdk.internal.debugger.DebuggerTestAdController
import io.cloudx.sdk.internal.debugger.DebuggerTestAdDriver
import io.cloudx.sdk.internal.debugger.formatLabel
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DebuggerAdUnitDetailActivity : DebuggerListActivity() {

    companion object {
        const val EXTRA_AD_UNIT_ID = "io.cloudx.sdk.debugger.AD_UNIT_ID"
    }

    /**
     * Read from the launching intent on every access; when no unit in the snapshot has this id,
     * rows() and screenTitle() fall back to their placeholder text.
     */
    private val adUnitId: String? get() = intent.getStringExtra(EXTRA_AD_UNIT_ID)
    /**
     * Timing uses uptimeMillis, which is monotonic and unaffected by changes to the wall clock.
     */
    private val controller = DebuggerTestAdController(SystemClock::uptimeMillis)
    private var driver: DebuggerTestAdDriver? = null
    private var statusJob: Job? = null

    override fun screenTitle(snapshot: DebuggerSnapshot?): String =
        snapshot?.adUnits?.firstOrNull { it.id == adUnitId }?.name ?: "Ad Unit"

    override fun rows(snapshot: DebuggerSnapshot): List<DebuggerRow> {
        // A missing unit replaces the whole screen, test-ad rows included, with this single
        // message.
        val unit = snapshot.adUnits.firstOrNull { it.id == adUnitId }
            ?: return listOf(DebuggerRow.Centered("Ad unit $adUnitId is no longer part of this session."))

        val rows = mutableListOf<DebuggerRow>()
        // Test-ad rows come first, above INFO, and are empty until onSnapshot has created a
        // driver.
        rows += testAdRows()

        rows += section("INFO")
        rows += detail("ID", unit.id)
        rows += detail("Name", unit.name)
        rows += detail("Ad Format", unit.formatLabel())

        rows += section("TIMEOUTS")
        rows += detail("Bid Response Timeout", "${unit.bidResponseTimeoutMillis} ms")
        rows += detail("Adapter Load Timeout", "${unit.adapterLoadTimeoutMillis} ms")
        rows += detail("Bid Request Max Retries", unit.bidRequestMaxRetries.toString())
        // The row appears only when the helper yields a value for this unit.
        showConfirmationTimeoutMillisOrNull(unit)?.let {
            rows += detail("Show Confirmation Timeout", "$it ms")
        }
        // Only banner-style AdView units carry refresh settings, so other formats skip these rows.
        if (unit is Config.AdUnit.AdView) {
            rows += detail("Refresh Rate", "${unit.refreshRateMillis} ms")
            rows += detail("Auto Refresh Disabled", yesNo(unit.autoRefreshDisabled))
        }

        rows += section("FEATURES")
        // There may be no feature entry for this id, so each flag below can receive null.
        val features = snapshot.adUnitFeatures[unit.id]
        rows += detail("Arbiter Enabled", yesNo(features?.arbiterEnabled))
        // The post-bid row is added only when the builder returns one.
        buildPostBidEnabledRow(features?.postBidEnabled)?.let(rows::add)
        rows += detail("Ad Cache Enabled", yesNo(features?.adCacheEnabled))
        rows += detail("Preload Enabled", yesNo(features?.preloadEnabled))
        // A null TTL, including a missing feature entry, reads as "Format default".
        rows += detail("Cache TTL", features?.cacheTtlMs?.let { "$it ms" } ?: "Format default")
        rows += detail("Max Concurrent Loads", features?.maxConcurrentLoads?.toString())

        return rows
    }

    /**
     * Builds the TEST AD rows; empty when no test-ad driver exists.
     */
    private fun testAdRows(): List<DebuggerRow> {
        val rows = mutableListOf<DebuggerRow>()
        val driver = this.driver ?: return rows
        // Uses the controller's live status, not the debugger snapshot that rows() received.
        val snapshot = controller.status.value

        rows += section("TEST AD")

        // Loaded maps to "Tap to load again" when no show is awaited, for example an inline ad
        // that has already rendered.
        val loadValue = when (snapshot.phase) {
            DebuggerTestAdController.Phase.Idle ->
                if (snapshot.result == null) "Tap to load" else "Tap to load again"
            DebuggerTestAdController.Phase.Loading -> "Loading"
            DebuggerTestAdController.Phase.Loaded ->
                if (snapshot.awaitsShow) "Loaded" else "Tap to load again"
            DebuggerTestAdController.Phase.Showing -> "Showing"
        }
        // The renderability check runs first, so a format that can't render gets the native-ad
        // text even if it is also showable.
        val loadDescription = when {
            !driver.isRenderable -> {
                "Loads as the app would. Native ads need a publisher layout, so the fill is reported but not rendered."
            }

            driver.isShowable -> "Loads as the app would; Show puts the ad over this screen."
            else -> "Loads as the app would; the ad renders below the list."
        }
        rows += DebuggerRow.Detail(
            title = "Load",
            value = loadValue,
            subtitle = loadDescription,
            onClick = if (snapshot.canLoad) driver::load else null,
        )

        if (driver.isShowable) {
            val showing = snapshot.phase == DebuggerTestAdController.Phase.Showing
            val showValue =
                if (showing) "Showing" else if (snapshot.phase == DebuggerTestAdController.Phase.Loaded) 
                    "Ready"
                else 
                    "Not loaded"
                
            rows += DebuggerRow.Detail(
                title = "Show",
                value = showValue,
                onClick = if (snapshot.canShow) { { driver.show(this) } } else null,
            )
        }

        when (val result = snapshot.result) {
            is DebuggerTestAdController.LoadResult.Filled -> {
                rows += detail("Winning Bidder", result.networkName, DebuggerRow.Status.Ok)
                // Always uses a dot and four decimals regardless of device locale, so revenue 0.5
                // shows as "0.5000".
                rows += detail("Price (USD)", String.format(Locale.US, "%.4f", result.revenue))
                rows += detail("Load Latency", result.latencyMs?.let { "$it ms" })
                rows += detail("Network Placement", result.networkPlacement)
            }

            is DebuggerTestAdController.LoadResult.Failed -> {
                rows += DebuggerRow.Detail(
                    title = "Load Failed",
                    subtitle = result.error.formattedMessage,
                    subtitleTone = DebuggerRow.Tone.Error,
                    status = DebuggerRow.Status.Error,
                )
                rows += detail("Load Latency", result.latencyMs?.let { "$it ms" })
            }

            null -> {
                /* No result yet. */
            }
        }

        // Events are listed in the order the controller stores them, and the section is left out
        // when there are none.
        if (snapshot.events.isNotEmpty()) {
            rows += section("EVENTS (NEWEST FIRST)")
            for (event in snapshot.events) {
                rows += DebuggerRow.Detail(title = event)
            }
        }
        return rows
    }

    override fun onSnapshot(snapshot: DebuggerSnapshot) {
        // Keep the test-ad driver in step with the current ad unit.
        val unit = snapshot.adUnits.firstOrNull { it.id == adUnitId }
        // The factory receives the matched unit, the list footer where inline ads render, and the
        // shared controller.
        driver = replaceTestAdDriver(driver, unit) {
            DebuggerTestAdDriver(this, it, footer, controller)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-render whenever the test-ad status changes.
        statusJob = lifecycleScope.launch {
            // Collection runs until onStop cancels the job, so no rerender happens while the
            // screen is stopped.
            controller.status.collect { rerender() }
        }
    }

    override fun onStop() {
        statusJob?.cancel()
        statusJob = null
        super.onStop()
    }

    override fun onDestroy() {
        // Releasing the driver here ties any loaded test ad to this activity's lifetime.
        driver?.destroy()
        driver = null
        super.onDestroy()
    }
}
