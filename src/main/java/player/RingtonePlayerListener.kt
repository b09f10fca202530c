package player

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

/** A screen following the earlier app version's ringtone player: what plays, its progress, pause and resume. */
interface RingtonePlayerListener {
    /**
     * Carries the whole model, unlike the callback's onPlay, so the screen can tell which ringtone
     * plays.
     */
    fun onPlay(ringtoneModel: RingtoneModel)

    fun onProgress(progress: Int)

    fun onResumeRingtone()

    fun onPauseRingtone()

    /** The playing ringtone's animation is to start. */
    fun onStartAnim()
}
