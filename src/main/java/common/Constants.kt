package common

import android.Manifest
import app.util.PermissionHelper

/** Constants of the earlier app version's screens. */
object Constants {
    /** What setting a contact's ringtone needs: reading and writing contacts. */
    @JvmField
    val CONTACT_PERMISSIONS: Array<String> = PermissionHelper.contactPermissions

    /** The contact permissions with the audio-settings one, asked together on Samsung devices. */
    @JvmField
    val READ_WRITE_CONTACT_MODIFY_PERMISSIONS_SAMSUNG: Array<String> =
        PermissionHelper.contactPermissions + Manifest.permission.MODIFY_AUDIO_SETTINGS

    /** The status the age screen reports with its native ad's failed impression; false until set. */
    @JvmField
    var cwSuccess: Boolean = false

    /** A swipe the detail pager is making; NONE when none. */
    enum class SwipeAction { NONE }
}
