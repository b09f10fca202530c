package io.cloudx.sdk.internal.debugger

import io.cloudx.sdk.CloudXAd
import io.cloudx.sdk.CloudXError
import io.cloudx.sdk.CloudXReward
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Drives the Test Ad screen’s page-level flow: a request→show state machine (Load / Show /
 * Reset), the last load’s outcome and latency, and a bounded lifecycle log.
 *
 * [uptimeMillis] comes from the host so load latency can be measured from the moment a load is
 * requested until its callback arrives.
 */
internal class DebuggerTestAdController(
    private val uptimeMillis: () -> Long,
) {
    /** Where the request→show flow currently is. */
    enum class Phase { Idle, Loading, Loaded, Showing }

    /** The outcome of the most recent load, echoed back for the page strip. */
    sealed class LoadResult {
        data class Filled(
            val networkName: String,
            val networkPlacement: String?,
            val revenue: Double,
            /** Time from the load request to the load callback, in milliseconds. `null` if untracked. */
            val latencyMs: Long?,
        ) : LoadResult()

        data class Failed(
            val error: CloudXError,
            /** Null when no load was timed. */
            val latencyMs: Long?,
        ) : LoadResult()
    }

    /**
     * `awaitsShow` — a loaded ad is waiting for an explicit show request. Cleared once the show is
     * requested; Load is disabled while it is set.
     */
    data class Status(
        val phase: Phase = Phase.Idle,
        val result: LoadResult? = null,
        val awaitsShow: Boolean = false,
        val events: List<String> = emptyList(),
    ) {
        /**
         * Load is allowed from Idle, or from Loaded when no ad is waiting to be shown.
         */
        val canLoad: Boolean get() = phase == Phase.Idle || (phase == Phase.Loaded && !awaitsShow)
        /**
         * Show needs both conditions, so a Loaded state without a waiting ad can only load again.
         */
        val canShow: Boolean get() = phase == Phase.Loaded && awaitsShow
    }

    private val _status = MutableStateFlow(Status())
    val status: StateFlow<Status> = _status.asStateFlow()

    private var loadStartedAt: Long? = null

    /** Starts a load if allowed; returns whether it was started. */
    fun onLoadRequested(): Boolean {
        // Refusing here keeps a load from starting while one is running, while an ad is showing,
        // or while a loaded ad still waits to be shown.
        if (!_status.value.canLoad) return false
        loadStartedAt = uptimeMillis()
        // The previous result is cleared so the page never shows a stale outcome while the new
        // load is in flight.
        _status.update { it.copy(phase = Phase.Loading, result = null, awaitsShow = false) }
        return true
    }

    /** A fill arrived. [awaitsShow] marks whether the ad now waits for an explicit show request. */
    fun onLoaded(ad: CloudXAd, awaitsShow: Boolean) {
        // Latency is measured only when a load was started through onLoadRequested and not reset
        // since; otherwise it stays null. Example: start at uptime 1000, callback at 1250 gives
        // 250 ms.
        val latency = loadStartedAt?.let { uptimeMillis() - it }
        // Clearing the start time means a second callback for the same load reports no latency
        // instead of a growing one.
        loadStartedAt = null
        _status.update {
            it.copy(
                phase = Phase.Loaded,
                result = LoadResult.Filled(ad.networkName, ad.networkPlacement, ad.revenue, latency),
                awaitsShow = awaitsShow,
                events = prepend(it.events, "Loaded from ${ad.networkName}" + latency?.let { ms -> " in $ms ms" }.orEmpty()),
            )
        }
    }

    fun onLoadFailed(error: CloudXError) {
        val latency = loadStartedAt?.let { uptimeMillis() - it }
        loadStartedAt = null
        // A failed load returns to Idle so Load is enabled again, keeping the error and latency
        // for the page strip.
        _status.update {
            it.copy(
                phase = Phase.Idle,
                result = LoadResult.Failed(error, latency),
                awaitsShow = false,
                events = prepend(it.events, "Load failed: ${error.code.name}"),
            )
        }
    }

    /** Moves to Showing if a loaded ad awaits show; returns whether it did. */
    fun onShowRequested(): Boolean {
        if (!_status.value.canShow) return false
        // awaitsShow is cleared at the same time, so a second show request returns false until
        // another load completes.
        _status.update { it.copy(phase = Phase.Showing, awaitsShow = false, events = prepend(it.events, "Show requested")) }
        return true
    }

    fun onDisplayFailed(error: CloudXError) {
        // A display failure only changes phase and log; the last load result stays visible.
        _status.update { it.copy(phase = Phase.Idle, events = prepend(it.events, "Display failed: ${error.code.name}")) }
    }

    fun onHidden() {
        _status.update { it.copy(phase = Phase.Idle, events = prepend(it.events, "Hidden")) }
    }

    /** Logs the earned reward in the event log. */
    fun onRewarded(reward: CloudXReward) {
        event("Rewarded ${reward.amount} ${reward.label}")
    }

    /** Records a lifecycle event (Displayed) in the strip’s event log. */
    fun onDisplayed() = event("Displayed")

    fun onExpanded() = event("Expanded")

    fun onCollapsed() = event("Collapsed")

    fun onExpired() = event("Expired")

    fun onClicked() = event("Clicked")

    private fun event(label: String) {
        _status.update { it.copy(events = prepend(it.events, label)) }
    }

    /**
     * Resets the flow to [Phase.Idle] with the last outcome and event log wiped.
     */
    fun reset() {
        loadStartedAt = null
        // Replacing the whole Status also empties the event log, unlike the per-event updates that
        // keep it.
        _status.value = Status()
    }

    /** Keeps the newest-first lifecycle log bounded. */
    private fun prepend(events: List<String>, event: String): List<String> =
        (listOf(event) + events).take(MAX_EVENTS)

    companion object {
        // The log keeps at most this many entries; the oldest entry is dropped when an eleventh
        // arrives.
        const val MAX_EVENTS = 10
    }
}
