package com.raltavo.entertainment.freeringtone.audio

import android.app.Service
import app.audiofocus.PlaybackEngine
import app.audiofocus.PlayerCallback
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

/**
 * The earlier app version's shared ringtone player, as its PlayerService drives it: it plays a
 * ringtone of a list (its source) on the app's playback engine, keeps the ringtone and position
 * when it stops so that a later play starts there again, and skips through the list.
 */
class RingtonePlayer {
    companion object {
        @JvmField
        var instance: RingtonePlayer? = null

        /** Plays [ringtone] of [source] on a new engine, from [position] ms. */
        @JvmStatic
        fun startPlayback(player: RingtonePlayer, source: List<RingtoneModel>?, ringtone: RingtoneModel, callback: PlayerCallback?, position: Long) {
            player.release(true, false)
            player.currentSource = source
            player.currentRingtone = ringtone
            player.currentPosition = position
            val engine = PlaybackEngine(null)
            engine.setPlayerCallback(callback)
            engine.play(ringtone.toUrl(), false)
            if (position > 0) engine.seekTo(position)
            player.mediaPlayer = engine
        }
    }

    /** The engine of the ringtone being played; null once stopped. */
    var mediaPlayer: PlaybackEngine? = null

    var currentRingtone: RingtoneModel? = null

    var currentSource: List<RingtoneModel>? = null

    var currentPosition: Long = 0L

    private var service: Service? = null

    fun attach(service: Service) {
        this.service = service
    }

    fun togglePlayPause() {
        val engine = mediaPlayer ?: return
        if (engine.isPlaying) {
            currentPosition = engine.positionMs.toLong()
            engine.pause()
        } else {
            engine.resume()
        }
    }

    /** Plays the next ([forward]) or previous ringtone of the source; past either end only with [wrap]. */
    fun skipTrack(forward: Boolean, wrap: Boolean) {
        val source = currentSource ?: return
        val index = source.indexOf(currentRingtone)
        if (index < 0) return
        var next = index + if (forward) 1 else -1
        if (next !in source.indices) {
            if (!wrap) return
            next = (next + source.size) % source.size
        }
        startPlayback(this, source, source[next], null, 0L)
    }

    /** Stops playing; the ringtone and its position stay. */
    fun stop() {
        val engine = mediaPlayer ?: return
        currentPosition = engine.positionMs.toLong()
        engine.release()
        mediaPlayer = null
    }

    /** Stops playing as [stop] does; the engine has no fades, so [fadeOut] and [stopFadeIn] change nothing. */
    fun stop(fadeOut: Boolean, stopFadeIn: Boolean) = stop()

    /** Whether a ringtone is playing now. */
    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    /** Ends the service the player is attached to. */
    fun close() {
        service?.stopSelf()
        service = null
    }

    /** Stops the engine with [stopPlayer]; with [clearRingtone] also forgets the ringtone, its source and position. */
    fun release(stopPlayer: Boolean, clearRingtone: Boolean) {
        if (stopPlayer) stop()
        if (clearRingtone) {
            currentRingtone = null
            currentSource = null
            currentPosition = 0L
        }
    }
}
