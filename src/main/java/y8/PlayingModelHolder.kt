package y8

import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer

/**
 * What the account screens read and keep beside playback: the VIP flag of the signed-in account,
 * and the ringtone player whose state they report.
 */
object PlayingModelHolder {
    /** Set by the account screen from the account's VIP state. */
    var isVipActive = false

    /** The app's ringtone player (made on first use, as the list screens do). */
    val value: RingtonePlayer
        get() = RingtonePlayer.instance ?: RingtonePlayer().also { RingtonePlayer.instance = it }

    /** False while the download-success (set ringtone) dialog is on screen, true once it is gone. */
    var isDialogHidden = true
}
