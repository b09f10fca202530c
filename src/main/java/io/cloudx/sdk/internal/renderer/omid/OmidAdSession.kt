package io.cloudx.sdk.internal.renderer.omid

import android.view.View
import com.iab.omid.library.cloudxio.adsession.AdEvents
import com.iab.omid.library.cloudxio.adsession.AdSession
import com.iab.omid.library.cloudxio.adsession.ErrorType
import com.iab.omid.library.cloudxio.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.cloudxio.adsession.media.InteractionType
import com.iab.omid.library.cloudxio.adsession.media.MediaEvents
import com.iab.omid.library.cloudxio.adsession.media.PlayerState
import com.iab.omid.library.cloudxio.adsession.media.Position
import com.iab.omid.library.cloudxio.adsession.media.VastProperties
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.renderer.RendererTelemetry

/**
 * Wrapper around the OMID session handles that the renderer uses:
 *  - [AdSession] — drives session lifecycle and registers friendly-obstruction views.
 *  - [AdEvents] — fires the `loaded` and `impressionOccurred()` events.
 *  - [MediaEvents] — optional; when present, video events are forwarded to it.
 *
 * Every method swallows its own exceptions.
 */
internal class OmidAdSession(
    private val session: AdSession,
    private val adEvents: AdEvents,
    private val telemetry: RendererTelemetry,
    // Optional; when null the video* methods do nothing.
    private val mediaEvents: MediaEvents? = null,
) {

    /**
     * These flags are plain fields with no synchronization; they hold only if all calls come from
     * one thread.
     */
    private var loadedFired: Boolean = false
    private var impressionFired: Boolean = false
    private var finished: Boolean = false

    // Only the first failure per event name is logged and tracked.
    private val failedMediaEvents = mutableSetOf<String>()

    /**
     * Generic per-event dispatcher for [MediaEvents]. Swallows exceptions; logs and tracks
     * telemetry on the first throw per event name.
     *
     * No-op if the session has finished, or if [mediaEvents] is null.
     */
    private inline fun forwardMediaEvent(name: String, block: MediaEvents.() -> Unit) {
        // Checked before the null test on mediaEvents, so no video event reaches MediaEvents after
        // finish(), even when media events are present.
        if (finished) return
        val events = mediaEvents ?: return
        try {
            block(events)
        } catch (e: Exception) {
            // Set.add returns false for a name already present, so repeated throws of the same
            // event stay silent after the first warning and telemetry entry.
            if (failedMediaEvents.add(name)) {
                logger.w("[OMID] MediaEvents.$name threw", e)
                telemetry.track("method_renderer_omid_media_events_failed", name)
            }
        }
    }

    /**
     * Registers [view] as a friendly obstruction with the given [purpose] and [reason].
     * Failures are logged.
     */
    fun addFriendlyObstruction(
        view: View,
        purpose: FriendlyObstructionPurpose,
        reason: String,
    ) {
        // Registering obstructions after finish() is skipped; failures are only logged, not
        // tracked in telemetry.
        if (finished) return
        try {
            session.addFriendlyObstruction(view, purpose, reason)
        } catch (e: Exception) {
            logger.w("[OMID] addFriendlyObstruction threw", e)
        }
    }

    /** Finish the session. Idempotent — subsequent calls no-op. */
    fun finish() {
        if (finished) return
        // Set before session.finish() so a throwing finish still leaves the wrapper closed; every
        // other method then no-ops, and finish is never retried.
        finished = true
        try {
            session.finish()
        } catch (e: Exception) {
            logger.w("[OMID] session.finish() threw", e)
        }
    }

    /**
     * Fire `impressionOccurred()`. Once it has succeeded, subsequent calls no-op.
     */
    fun fireImpression() {
        // Both flags gate the call; after finish() an impression is never fired, even if none
        // succeeded earlier.
        if (finished || impressionFired) return
        try {
            adEvents.impressionOccurred()
            // Set only after the call returns, so an impression that threw is tried again on the
            // next fireImpression() until one succeeds or the session finishes.
            impressionFired = true
        } catch (e: Exception) {
            logger.w("[OMID] impressionOccurred() threw", e)
            telemetry.track("method_renderer_omid_impression_fire_failure")
        }
    }

    /**
     * Fire OMID `AdEvents.loaded(vastProperties)` at most once. [isSkippable] /
     * [skipOffsetSeconds] flow into `VastProperties`.
     */
    fun markLoaded(isSkippable: Boolean, skipOffsetSeconds: Float) {
        if (finished || loadedFired) return
        // Set before the call so that a throw inside VastProperties or loaded() still counts as
        // fired; loaded is attempted at most once per session.
        loadedFired = true
        try {
            // Skippable media carries skipOffsetSeconds; non-skippable ignores it. Both pass true
            // and STANDALONE, so every creative is reported as autoplay and standalone.
            val props = if (isSkippable) {
                VastProperties.createVastPropertiesForSkippableMedia(
                    skipOffsetSeconds,
                    true,
                    Position.STANDALONE,
                )
            } else {
                VastProperties.createVastPropertiesForNonSkippableMedia(
                    true,
                    Position.STANDALONE,
                )
            }
            adEvents.loaded(props)
        } catch (e: Exception) {
            // loadedFired is already set, so a failed call is not retried.
            logger.w("[OMID] loaded(vastProperties) event warning: ${e.message}")
        }
    }

    /**
     * Remove all registered friendly obstructions.
     */
    fun removeAllFriendlyObstructions() {
        if (finished) return
        try {
            session.removeAllFriendlyObstructions()
        } catch (e: Exception) {
            logger.w("[OMID] removeAllFriendlyObstructions threw", e)
        }
    }

    /**
     * Fire [ErrorType.VIDEO] via [AdSession.error] with [message] as the detail string.
     * No-op if the session has finished.
     */
    fun reportVideoError(message: String) {
        if (finished) return
        try {
            session.error(ErrorType.VIDEO, message)
        } catch (e: Exception) {
            logger.w("[OMID] session.error() threw", e)
            // Tracked under the media-events failure key with "error" as detail, but not
            // deduplicated: every failing call is logged and tracked.
            telemetry.track("method_renderer_omid_media_events_failed", "error")
        }
    }

    fun videoStart(durationSeconds: Float, volume: Float) {
        forwardMediaEvent("start") { start(durationSeconds, volume) }
    }
    fun videoFirstQuartile() {
        forwardMediaEvent("firstQuartile") { firstQuartile() }
    }
    fun videoMidpoint() {
        forwardMediaEvent("midpoint") { midpoint() }
    }
    fun videoThirdQuartile() {
        forwardMediaEvent("thirdQuartile") { thirdQuartile() }
    }
    fun videoComplete() {
        forwardMediaEvent("complete") { complete() }
    }
    fun videoSkipped() {
        forwardMediaEvent("skipped") { skipped() }
    }
    fun videoPause() {
        forwardMediaEvent("pause") { pause() }
    }
    fun videoResume() {
        forwardMediaEvent("resume") { resume() }
    }
    fun videoFullscreen() {
        // Shares the "playerStateChange" name with videoNormal, so a failure in either one
        // suppresses logging of later failures in both.
        forwardMediaEvent("playerStateChange") { playerStateChange(PlayerState.FULLSCREEN) }
    }
    fun videoNormal() {
        forwardMediaEvent("playerStateChange") { playerStateChange(PlayerState.NORMAL) }
    }
    fun videoBufferStart() {
        forwardMediaEvent("bufferStart") { bufferStart() }
    }
    fun videoBufferFinish() {
        forwardMediaEvent("bufferFinish") { bufferFinish() }
    }
    fun videoVolumeChange(volume: Float) {
        forwardMediaEvent("volumeChange") { volumeChange(volume) }
    }
    fun videoClick() {
        forwardMediaEvent("adUserInteraction") { adUserInteraction(InteractionType.CLICK) }
    }

    companion object {
        private val logger = CXLogger.forComponent("OmidAdSession")
    }
}
