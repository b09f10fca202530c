package ringtone

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.util.RingtoneStorage
import download.DownloadUtils
import java.io.File

/** The earlier app version's helpers for setting a ringtone. */
object RingtoneUtils {
    /** What a ringtone is set as. */
    enum class Type { RINGTONE, ALARM, NOTIFICATION, CONTACT }

    /** The request code the modify-system-settings screen returns under. */
    private const val REQUEST_WRITE_SETTINGS = 105

    /** [seconds] as minutes and seconds ("1:05"). */
    fun convertTime(seconds: Long): String = String.format("%d:%02d", seconds / 60, seconds % 60)

    /** The media store entry of [file], which the system sound of [type] is set to. */
    fun createUriFromFile(context: Context, file: File, type: Type): Uri? = RingtoneStorage.getAudioUri(context, file)

    /**
     * When the app may not change system settings yet, opens the screen where the user allows it
     * (for [fragment], returning under request 105) and gives true; false when it already may.
     */
    fun requestWriteSettings(fragment: Fragment): Boolean {
        // With no context (fragment not attached), nothing is asked and false is returned.
        val context = fragment.context ?: return false
        if (DownloadUtils.isPermissionModifySystemGranted(context)) return false
        // The user's answer comes back to the fragment under REQUEST_WRITE_SETTINGS (105).
        DownloadUtils.requestModifySystemPermission(fragment, REQUEST_WRITE_SETTINGS)
        return true
    }
}
