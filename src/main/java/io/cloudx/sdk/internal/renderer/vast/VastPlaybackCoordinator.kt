package io.cloudx.sdk.internal.renderer.vast

import io.cloudx.sdk.internal.renderer.RendererTelemetry
import io.cloudx.sdk.internal.renderer.omid.OmidAdSession
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * Turns the [VastBridgeHandler] playback callbacks into VAST tracking: quartile / progress
 * firing via [VastPlayheadTracker], pause/resume/close events, and macro values for the current
 * playhead. Also reports duration and playback state to the listener, and mirrors playback to
 * the OMSDK session ([omidSession]) and the renderer telemetry.
 */
internal class VastPlaybackCoordinator(
    private val vastAd: VastAd,
    private val assetUri: String,
    muted: Boolean,
    private val eventTracker: VastEventTracker,
    private val rendererTelemetry: RendererTelemetry,
    private val listener: Listener,
    knownDuration: Duration? = null,
    private val isFullscreen: Boolean = true,
) : VastBridgeHandler {

    /**
     * The OMSDK ad session, if any. Start, quartiles, complete, pause/resume, buffering, volume,
     * click, skip and errors are mirrored to it.
     */
    var omidSession: OmidAdSession? = null

    /** The known duration if given, else the creative's, else zero; updated when the player reports one. */
    var duration: Duration = knownDuration
        ?: vastAd.linear.duration
        ?: Duration.ZERO
        private set

    /**
     * Reads the tracker's high-water mark, so it never moves backward even if the player seeks
     * back.
     */
    val position: Duration get() = playheadTracker.position

    private val playheadTracker = VastPlayheadTracker { event -> fireQuartile(event) }
    /**
     * Holds indices into the creative's progress list, not offsets, so two progress events with
     * the same offset each fire once.
     */
    private val firedProgressOffsets: MutableSet<Int> = mutableSetOf()

    private var started = false
    private var completed = false
    private var skipped = false
    private var closeFired = false
    /**
     * Set only by a player pause; a resume is reported only while this is true, so a first or
     * repeated onPlaying never fires RESUME.
     */
    private var pausedByNative = false
    /**
     * Null until the first volume report, so the initial state never fires MUTE or UNMUTE; only
     * later changes of the effective state do.
     */
    private var lastEffectiveMuted: Boolean? = null

    /** Last reported volume (0.0 while muted), passed to the OMSDK session. */
    private var currentVolume: Float = if (muted) 0f else 1f

    /**
     * Each call fires again; nothing here stops a repeated impression.
     */
    fun fireImpression() {
        eventTracker.fireImpressions(vastAd.impressionUrls, macros())
        eventTracker.fireViewableImpressions(vastAd.viewableImpressionUrls, macros())
        fire(VastTrackingEvent.CREATIVE_VIEW)
    }

    fun fireClickTrackings() {
        eventTracker.fireClickTrackings(vastAd.linear.clickTrackingUrls, macros())
        omidSession?.videoClick()
    }

    /**
     * Once-only: a second skip fires nothing.
     */
    fun fireSkip() {
        if (skipped) return
        skipped = true
        fire(VastTrackingEvent.SKIP)
        omidSession?.videoSkipped()
        rendererTelemetry.track(TELEMETRY_SKIP)
    }

    /**
     * Once-only: CLOSE_LINEAR goes out at most once however often close is requested.
     */
    fun fireClose() {
        if (closeFired) return
        closeFired = true
        fire(VastTrackingEvent.CLOSE_LINEAR)
    }

    override fun onPlaying() {
        if (!started) {
            started = true
            fire(VastTrackingEvent.START)

            // OMSDK: start, then the player's placement (fullscreen or normal).
            omidSession?.let { session ->
                session.videoStart(duration.toDouble(DurationUnit.SECONDS).toFloat(), currentVolume)
                if (isFullscreen) session.videoFullscreen() else session.videoNormal()
            }
            rendererTelemetry.track(TELEMETRY_START)
            listener.onPlaybackStarted()
        } else if (pausedByNative) {
            // Resume is reported only after a pause reported by the player.
            pausedByNative = false
            fire(VastTrackingEvent.RESUME)
            omidSession?.videoResume()
            listener.onPlaybackResumed()
        }
    }

    override fun onPause() {
        // A pause before start, a second pause, or a pause after completion fires nothing.
        if (started && !pausedByNative && !completed) {
            pausedByNative = true
            fire(VastTrackingEvent.PAUSE)
            omidSession?.videoPause()
            listener.onPlaybackPaused()
        }
    }

    override fun onEnded() {
        if (completed) return
        completed = true
        fire(VastTrackingEvent.COMPLETE)
        omidSession?.videoComplete()
        rendererTelemetry.track(TELEMETRY_COMPLETE)
        listener.onPlaybackCompleted()
    }

    override fun onTimeUpdate(position: Duration, duration: Duration) {
        // The tracker gets the raw player duration, so quartiles wait until the player reports
        // one; progress events fall back to the known duration.
        playheadTracker.onTimeUpdate(position, duration)
        // A zero or negative reported duration falls back to the stored one, which may itself be
        // zero.
        val effectiveDuration = if (duration.isPositive()) duration else this.duration
        fireDueProgressEvents(position, effectiveDuration)
        listener.onPlaybackPositionChanged(position, effectiveDuration)
    }

    override fun onDurationKnown(duration: Duration) {
        // Zero or negative durations are ignored, so an earlier known duration is kept.
        if (duration.isPositive()) {
            this.duration = duration
            listener.onDurationKnown(duration)
        }
    }

    override fun onVideoError(code: Int?, message: String) {
        if (errored) return
        errored = true
        // The error tracking always uses code 405 and ignores the player's code; the player's code
        // still goes to telemetry and the listener.
        eventTracker.fireError(vastAd.errorUrls, vastErrorCode = 405, assetUri = assetUri)
        // Fan-out into the OMSDK session; `errored` above keeps this to once.
        omidSession?.reportVideoError(message)
        rendererTelemetry.track(TELEMETRY_ERROR, errorDomain = MEDIA_ERROR_DOMAIN, errorCode = code)
        listener.onPlaybackError(code, message)
    }

    override fun onVolumeChange(volume: Double, muted: Boolean) {
        // Volume zero counts as muted even when the player says unmuted; the reported volume is
        // then 0.0.
        val effectiveMuted = muted || volume <= 0.0
        val v = (if (effectiveMuted) 0.0 else volume).toFloat()
        currentVolume = v
        // Volume changes before start update currentVolume only, which videoStart then uses.
        if (started) omidSession?.videoVolumeChange(v)
        val previous = lastEffectiveMuted
        lastEffectiveMuted = effectiveMuted
        if (previous != null && previous != effectiveMuted) {
            fire(if (effectiveMuted) VastTrackingEvent.MUTE else VastTrackingEvent.UNMUTE)
        }
    }

    /**
     * Guards onVideoError so errors are reported once per coordinator.
     */
    private var errored = false

    // OMSDK buffering fan-out: bufferStart only after the first start, and only while no
    // buffering is already open; bufferFinish closes it.
    private var omidBufferOpen = false

    /**
     * Buffering before start is ignored, and a second start without a finish is dropped.
     */
    override fun onBufferingStart() {
        if (started && !omidBufferOpen) {
            omidBufferOpen = true
            omidSession?.videoBufferStart()
        }
    }

    /**
     * A finish without an open buffering span does nothing.
     */
    override fun onBufferingFinish() {
        if (omidBufferOpen) {
            omidBufferOpen = false
            omidSession?.videoBufferFinish()
        }
    }

    /**
     * Reports to telemetry every event of [ALWAYS_DUE_EVENTS] that has URLs in the creative but
     * was never requested from the [VastEventTracker] ([VastEventTracker.wasRequested] is false).
     */
    fun reportUnfiredEvents() {
        vastAd.linear.trackingEvents.forEach { (event, urls) ->
            if (event in ALWAYS_DUE_EVENTS && urls.isNotEmpty() && !eventTracker.wasRequested(event.xmlName)) {
                rendererTelemetry.track(TELEMETRY_UNFIRED_EVENT, reason = event.xmlName)
            }
        }
    }

    private fun fire(event: VastTrackingEvent) {
        // Events the creative has no URLs for are skipped silently.
        val urls = vastAd.linear.trackingEvents[event] ?: return
        eventTracker.fireTrackingEvent(event, urls, macros())
    }

    private fun fireQuartile(event: VastTrackingEvent) {
        fire(event)
        // Fan-out into the OMSDK session and telemetry.
        when (event) {
            VastTrackingEvent.FIRST_QUARTILE -> {
                omidSession?.videoFirstQuartile()
                rendererTelemetry.track(TELEMETRY_Q1)
            }
            VastTrackingEvent.MIDPOINT -> {
                omidSession?.videoMidpoint()
                rendererTelemetry.track(TELEMETRY_Q2)
            }
            VastTrackingEvent.THIRD_QUARTILE -> {
                omidSession?.videoThirdQuartile()
                rendererTelemetry.track(TELEMETRY_Q3)
            }
            else -> Unit
        }
    }

    private fun fireDueProgressEvents(position: Duration, duration: Duration) {
        val progressEvents = vastAd.linear.progressEvents
        // Fires every due progress event each update, so a seek past several offsets fires all of
        // them at once.
        if (progressEvents.isEmpty()) return
        progressEvents.forEachIndexed { index, progressEvent ->
            if (index in firedProgressOffsets) return@forEachIndexed
            // Percent offsets need a positive duration; until then they are skipped and tried
            // again on the next update.
            val offset = progressEvent.offset.toDuration(duration) ?: return@forEachIndexed
            // Fire once the playhead has covered the absolute offset.
            if (position >= offset) {
                firedProgressOffsets += index
                eventTracker.fireProgress(progressEvent.urls, macros())
            }
        }
    }

    /**
     * Built fresh for each fire, so currentTime is the playhead at that moment.
     */
    private fun macros(): VastMacroValues =
        VastMacroValues(
            contentPlayhead = position,
            assetUri = assetUri,
            errorCode = null,
        )

    private fun VastSkipOffset.toDuration(mediaDuration: Duration): Duration? =
        when (this) {
            is VastSkipOffset.Time -> offset
            is VastSkipOffset.Percent -> if (mediaDuration.isPositive()) mediaDuration * (percent / 100.0) else null
        }

    interface Listener {
        /** Duration became known/updated. */
        fun onDurationKnown(duration: Duration)

        /** Playback started for the first time. */
        fun onPlaybackStarted()

        /** Native pause while content was still in progress. */
        fun onPlaybackPaused()

        /** Native resume after a native pause. */
        fun onPlaybackResumed()

        /** Playhead advanced; [duration] is zero when unknown. */
        fun onPlaybackPositionChanged(position: Duration, duration: Duration)

        /** Content played to its end. */
        fun onPlaybackCompleted()

        /** Media error; [code] when known. */
        fun onPlaybackError(code: Int?, message: String)
    }

    private companion object {
        const val MEDIA_ERROR_DOMAIN = "io.cloudx.vast.media"

        /** The tracking events checked by [reportUnfiredEvents]. */
        val ALWAYS_DUE_EVENTS = setOf(
            VastTrackingEvent.START,
            VastTrackingEvent.FIRST_QUARTILE,
            VastTrackingEvent.MIDPOINT,
            VastTrackingEvent.THIRD_QUARTILE,
            VastTrackingEvent.COMPLETE,
            VastTrackingEvent.CREATIVE_VIEW,
        )

        /** Renderer telemetry event names. */
        private const val TELEMETRY_START = "renderer_video_start"
        private const val TELEMETRY_SKIP = "renderer_video_skip"
        private const val TELEMETRY_COMPLETE = "renderer_video_complete"
        private const val TELEMETRY_ERROR = "renderer_video_error"
        private const val TELEMETRY_Q1 = "renderer_video_first_quartile"
        private const val TELEMETRY_Q2 = "renderer_video_midpoint"
        private const val TELEMETRY_Q3 = "renderer_video_third_quartile"
        private const val TELEMETRY_UNFIRED_EVENT = "renderer_vast_unfired_event"
    }
}
