package app.audiofocus

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat
import androidx.media3.common.ForwardingPlayer
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaSource

/**
 * PlaybackEngine's player: forwards to the ExoPlayer and holds audio focus while playback is
 * wanted. Losing focus pauses; a gain after a transient loss resumes; the callback hears each
 * change. Stop and release give the focus back.
 */
class AudioFocusPlayer(
    audioAttributes: AudioAttributesCompat,
    private val audioManager: AudioManager,
    private val player: ExoPlayer
) : ForwardingPlayer(player) {

    private var callback: PlayerCallback? = null
    /**
     * Set on a transient loss while playback was wanted; cleared by pausing, stop, release or a
     * permanent loss.
     */
    private var resumeOnGain = false

    private val focusRequest = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(audioAttributes)
        .setOnAudioFocusChangeListener { change -> onFocusChange(change) }
        .build()

    fun setPlayerCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    fun addAnalyticsListener(listener: AnalyticsListener) {
        player.addAnalyticsListener(listener)
    }

    fun setMediaSource(mediaSource: MediaSource) {
        player.setMediaSource(mediaSource)
    }

    override fun play() {
        // A denied request leaves the player untouched.
        if (requestFocus()) super.play()
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady && !requestFocus()) return
        // A pause never asks for focus and drops any pending resume, so a later gain won't restart
        // playback.
        if (!playWhenReady) resumeOnGain = false
        super.setPlayWhenReady(playWhenReady)
    }

    override fun stop() {
        abandonFocus()
        super.stop()
    }

    override fun release() {
        abandonFocus()
        super.release()
    }

    private fun requestFocus(): Boolean =
        AudioManagerCompat.requestAudioFocus(audioManager, focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    private fun abandonFocus() {
        resumeOnGain = false
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
    }

    private fun onFocusChange(change: Int) {
        when (change) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (resumeOnGain) {
                    resumeOnGain = false
                    // Goes to the wrapped player, skipping this class's overrides: focus is
                    // already held.
                    player.playWhenReady = true
                }
                callback?.onAudioFocusChanged(true)
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Ducking is treated like a transient loss: playback pauses rather than lowering
                // volume.
                resumeOnGain = player.playWhenReady
                player.playWhenReady = false
                callback?.onAudioFocusChanged(false)
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                // A permanent loss gives focus up and clears the resume, so a later gain won't
                // restart playback.
                abandonFocus()
                player.playWhenReady = false
                callback?.onAudioFocusChanged(false)
            }
        }
    }
}
