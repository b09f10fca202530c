package player

/** The earlier app version's ringtone player's callback, through a ringtone's whole playback. */
interface RingtonePlayerCallback {
    /** [dataUrl] is about to be loaded. */
    fun onBeforePlay(dataUrl: String)

    fun onPlay()

    fun onProgress(progress: Int)

    fun onPauseRingtone()

    fun onResumeRingtone()

    fun onCounting(progress: Int)

    fun onError()

    fun onResetPlayer()

    fun onResetRingtone()

    fun onComplete()

    fun onResetCounting()

    /**
     * onPrepared and onPrepareComplete are separate callbacks. Implementers must provide both,
     * since the interface gives no defaults.
     */
    fun onPrepared()

    fun onPrepareComplete()
}
