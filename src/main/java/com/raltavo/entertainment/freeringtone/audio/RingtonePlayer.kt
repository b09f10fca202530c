/*
 * Plays one ringtone at a time on a PlaybackEngine and remembers the list it came from and a saved
 * position. startPlayback always releases the previous engine before building a new one, so two
 * engines never play together. stop, pause and togglePlayPause write the engine's position into
 * currentPosition, which a later startPlayback can seek to. Engine events pass through
 * CallbackForwarder to whatever RingtonePlayerCallback is in callback at that moment.
 */
package com.raltavo.entertainment.freeringtone.audio

import android.app.Service
import app.audiofocus.PlaybackEngine
import app.audiofocus.PlayerCallback
import androidx.media3.common.Player
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.tp.tracking.event.UIType
import listener.AudioFocusHandler
import player.RingtonePlayerCallback

/**
 * The earlier app version's shared ringtone player, as its PlayerService drives it: it plays a
 * ringtone of a list (its source) on the app's playback engine, keeps the ringtone and position
 * when it stops so that a later play starts there again, and skips through the list.
 */
class RingtonePlayer {
    companion object {
        /**
         * JvmField exposes the field to Java callers, which can assign it directly and so replace
         * the shared player.
         */
        @JvmField
        var instance: RingtonePlayer? = null

        /** The shared player, made on first use. */
        @JvmStatic
        fun getInstance(): RingtonePlayer = instance ?: RingtonePlayer().also { instance = it }

        /** Plays [ringtone] of [source] on a new engine, from [position] ms. */
        @JvmStatic
        fun startPlayback(player: RingtonePlayer, source: List<RingtoneModel>?, ringtone: RingtoneModel, callback: PlayerCallback?, position: Long) {
            // This stops the old engine but keeps the ringtone fields, which are overwritten on
            // the next lines anyway.
            player.release(true, false)
            player.currentSource = source
            player.currentRingtone = ringtone
            player.currentPosition = position
            val engine = PlaybackEngine(null)
            engine.setPlayerCallback(callback)
            engine.play(ringtone.toUrl(), false)
            // The engine seeks only for a saved position; a position of 0 already means the start.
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
            // Saving the position on pause lets currentDuration report it and lets a later
            // startPlayback resume from it.
            currentPosition = engine.positionMs.toLong()
            engine.pause()
        } else {
            // An ended engine would resume at its end, so it is rewound first; a finished ringtone
            // then plays again from 0 ms.
            if (engine.playerOf.playbackState == Player.STATE_ENDED) engine.seekTo(0)
            engine.resume()
        }
    }

    /** Plays the next ([forward]) or previous ringtone of the source; past either end only with [wrap]. */
    fun skipTrack(forward: Boolean, wrap: Boolean) {
        val source = currentSource ?: return
        // indexOf compares with equals. A ringtone missing from the source, or no current
        // ringtone, gives -1, and nothing happens.
        val index = source.indexOf(currentRingtone)
        if (index < 0) return
        var next = index + if (forward) 1 else -1
        if (next !in source.indices) {
            if (!wrap) return
            // Wraps around the list. With 5 ringtones, going back from index 0 gives -1 and (-1 +
            // 5) % 5 = 4, the last one; going forward from 4 gives 9 % 5 = 4 + 1 - 5 = 0, the
            // first.
            next = (next + source.size) % source.size
        }
        // A forwarder is attached only when a screen callback is set. The ringtone skipped to
        // always starts from 0.
        startPlayback(this, source, source[next], if (callback != null) CallbackForwarder(this) else null, 0L)
    }

    /** Stops playing; the ringtone and its position stay. */
    fun stop() {
        val engine = mediaPlayer ?: return
        // The position is read before release so that currentDuration can still report it
        // afterwards.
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
        // The reference is dropped, so a second close does nothing.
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

    // The earlier app version's detail pager ---------------------------------------------------
    /** The screen following the ringtone's whole playback (the detail pager); null = none. */
    var callback: RingtonePlayerCallback? = null

    /** The ringtones played on the detail screen, newest last. */
    val arraySongsRecent: MutableList<RingtoneModel> = mutableListOf()

    /** Whether a ringtone is playing now. */
    val isRunning: Boolean
        get() = mediaPlayer?.isPlaying == true

    /** Where the player's audio focus changes go. */
    class AudioFocusController(val handler: AudioFocusHandler)

    val audioFocusController: AudioFocusController? = AudioFocusController(AudioFocusHandler())

    /** How far the ringtone has played, in ms. */
    val currentDuration: Long
        get() = mediaPlayer?.positionMs?.toLong() ?: currentPosition

    /** The playing ringtone's length in ms; 0 when none. */
    val duration: Long
        get() = mediaPlayer?.durationMs?.toLong() ?: 0L

    /**
     * Compares ids, so a different object for the same ringtone still counts as current.
     */
    fun isCurrent(ringtone: RingtoneModel): Boolean = currentRingtone?.id == ringtone.id

    /** Plays [ringtone] of [source] from its start, telling [callback] (which becomes the player's) how it goes. */
    fun play(source: List<RingtoneModel>?, ringtone: RingtoneModel?, callback: RingtonePlayerCallback?, uiType: UIType) {
        // A null ringtone leaves everything unchanged, including the callback.
        ringtone ?: return
        this.callback = callback
        // onBeforePlay arrives while the previous engine is still playing; startPlayback releases
        // it only afterwards.
        callback?.onBeforePlay(ringtone.toUrl())
        // Unlike skipTrack, this always attaches a forwarder. The forwarder reads player.callback
        // at each event, so it follows later changes to callback.
        startPlayback(this, source, ringtone, CallbackForwarder(this), 0L)
    }

    /** Pauses the playing ringtone, keeping its position. */
    fun pause() {
        val engine = mediaPlayer ?: return
        currentPosition = engine.positionMs.toLong()
        engine.pause()
        // The callback hears of the pause only when an engine existed.
        callback?.onPauseRingtone()
    }

    /** Stops playing; with [resetUri] the ringtone and its position are forgotten too, with [resetPlayer] the callback is told the player was reset. */
    fun stopPlayback(resetPlayer: Boolean, resetUri: Boolean) {
        // release(true, ...) stops the engine and saves its position; with resetUri that position
        // is then cleared to 0.
        release(true, resetUri)
        if (resetPlayer) callback?.onResetPlayer()
    }

    /** Passes the engine's events on to the player's callback. */
    private class CallbackForwarder(private val player: RingtonePlayer) : PlayerCallback {
        /**
         * Start, title change, seek and destroy events are not passed on.
         */
        override fun onStart() {}
        override fun onRingtoneChanged(ringName: String?) {}
        override fun onPlay() { player.callback?.onPlay() }
        override fun onProgress(progress: Int) { player.callback?.onProgress(progress) }
        override fun onBufferCount(count: Int) { player.callback?.onCounting(count) }
        override fun onSeekStart() {}
        /**
         * Focus changes go to the focus handler, not to the screen callback.
         */
        override fun onAudioFocusChanged(gainFocus: Boolean) { player.audioFocusController?.handler?.onAudioFocusChanged(gainFocus) }
        override fun onStop() { player.callback?.onResetRingtone() }
        override fun onDestroy() {}
        override fun onPauseRingtone(isComplete: Boolean) {
            // A pause caused by reaching the end is reported as completion.
            if (isComplete) player.callback?.onComplete() else player.callback?.onPauseRingtone()
        }
        override fun onComplete() { player.callback?.onComplete() }
        override fun onPrepared() {
            // Both prepared notices are sent together, in this order.
            player.callback?.onPrepared()
            player.callback?.onPrepareComplete()
        }
    }

    // ---- the earlier version's detail screen (DetailRingtoneFragment.releaseRingtonePlayer) ----
    /** The title shown for the item playing now. */
    var currentItemText: String? = null

    /** The title kept aside while a screen shows its own; put back when that screen lets the player go. */
    var backupCurrentItemText: String? = null

    /** Told of each change of the playback status; a screen clears it when it lets the player go. */
    var onPlayBackStatusChange: ((RingtoneModel?) -> Unit)? = null

    /** Whether a ringtone is being prepared, and whether it plays once prepared. */
    var isPreparing = false
    var playWhenPrepared = false

    /**
     * Both flags are always set together.
     */
    fun onPrepareRingtone(preparing: Boolean, play: Boolean) {
        isPreparing = preparing
        playWhenPrepared = play
    }
}
