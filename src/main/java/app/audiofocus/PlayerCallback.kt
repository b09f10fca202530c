/*
 * Declares callbacks for playback lifecycle, progress, buffering, seeking and audio focus, handed
 * to AudioFocusPlayer through PlaybackEngine.setPlayerCallback.
 */
package app.audiofocus

interface PlayerCallback {
    fun onStart()

    fun onRingtoneChanged(ringName: String?)

    fun onPlay()

    fun onProgress(progress: Int)

    fun onBufferCount(count: Int)

    fun onSeekStart()

    fun onAudioFocusChanged(gainFocus: Boolean)

    fun onStop()

    fun onDestroy()

    fun onPauseRingtone(isComplete: Boolean = false)

    fun onComplete()

    fun onPrepared()
}
