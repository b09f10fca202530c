package listener

/** A screen told when the ringtone player gains ([value] true) or loses audio focus. */
interface AudioFocusListener {
    /**
     * Gains and losses both arrive through this one call, so read the flag to tell them apart.
     */
    fun onAudioFocusChanged(value: Boolean)
}
