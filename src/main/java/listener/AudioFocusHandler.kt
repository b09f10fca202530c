package listener

/** Passes the ringtone player's audio focus changes on to the screen that listens ([listener]). */
class AudioFocusHandler {
    var listener: AudioFocusListener? = null

    fun onAudioFocusChanged(gainFocus: Boolean) {
        // With no listener set, the change is dropped, not held.
        listener?.onAudioFocusChanged(gainFocus)
    }
}
