/*
 * Watches for any change under the system settings content URI and reports the music stream volume
 * to the callback as a percentage of that stream's maximum. start registers the observer and emits
 * a first reading at once, and stop unregisters it. Each observer callback goes through
 * reportVolumeIfChanged, which drops a reading if it comes within 100 ms of the last report or
 * equals the last value. All state is kept on the handler's thread, because the observer is bound
 * to mainHandler.
 */
package io.cloudx.sdk.internal.renderer.mraid

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import io.cloudx.sdk.CloudXLogger
import io.cloudx.sdk.internal.CXLogger

/**
 * Tracks device audio volume changes and reports them as 0.0–100.0 values,
 * using Android's [Settings.System.CONTENT_URI] observer mechanism.
 *
 * Uses [ContentObserver] on [Settings.System.CONTENT_URI]. Coalesces rapid changes and reports
 * only when the reading actually changes.
 */
internal class AudioVolumeTracker(
    private val context: Context,
    private val mainHandler: Handler,
    private val onVolumeChanged: (volumePercent: Float) -> Unit
) {
    private val logger = CXLogger.forComponent("AudioVolumeTracker")
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private var isObserving = false
    /**
     * -1 can never be a real percentage, so the first reading after start always differs from it
     * and gets reported.
     */
    private var lastReportedVolume = -1f
    private var lastReportTimeMs = 0L

    private val volumeObserver = object : ContentObserver(mainHandler) {
        override fun onChange(selfChange: Boolean) {
            reportVolumeIfChanged()
        }
    }

    fun start() {
        if (isObserving) return
        isObserving = true
        // Resetting both values lets the initial report below pass the time check and the equality
        // check, even after a stop and start.
        lastReportedVolume = -1f
        lastReportTimeMs = 0L
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI, true, volumeObserver
        )
        // Report initial volume
        reportVolumeIfChanged()
        logger.d("Audio volume tracking started")
    }

    fun stop() {
        if (!isObserving) return
        isObserving = false
        context.contentResolver.unregisterContentObserver(volumeObserver)
        logger.d("Audio volume tracking stopped")
    }

    private fun reportVolumeIfChanged() {
        val now = System.currentTimeMillis()
        // Example: with the last report at 1000 ms, a change at 1050 ms is dropped and one at 1100
        // ms is read.
        if (now - lastReportTimeMs < COALESCE_INTERVAL_MS) return

        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // A zero maximum would make the division below produce NaN or infinity.
        if (maxVolume == 0) return

        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Example: volume 7 of a maximum of 15 gives 46.666…, and volume 0 gives 0.0.
        val volumePercent = currentVolume.toFloat() / maxVolume.toFloat() * 100f

        if (volumePercent == lastReportedVolume) return

        lastReportedVolume = volumePercent
        lastReportTimeMs = now
        onVolumeChanged(volumePercent)
    }

    companion object {
        private const val COALESCE_INTERVAL_MS = 100L
    }
}
