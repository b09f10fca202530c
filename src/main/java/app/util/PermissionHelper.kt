/*
 * Answers permission questions for the app by checking runtime grants through ContextCompat and
 * the system write-settings flag. It keeps no state beyond constant permission arrays. SDK version
 * checks choose which array applies. hasRequiredAccess builds on hasStorageAccess and
 * hasContactAccess.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionHelper {

    /**
     * all() returns true for an empty array, so an empty list counts as granted.
     */
    private fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(
                context, permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Reads the special write-settings grant, which the user toggles in system settings. It is not
     * a runtime permission, so checkSelfPermission cannot report it.
     */
    fun canWriteSettings(context: Context?): Boolean {
        return Settings.System.canWrite(context)
    }

    // --- Storage check ---
    fun hasStorageAccess(context: Context): Boolean {
        // Both conditions must hold. Every entry in mediaPermissions must report granted,
        // including the normal permissions in it, except that on API 33+ the external storage
        // entries are skipped because they can no longer be granted there.
        val required = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 this leaves MODIFY_AUDIO_SETTINGS and RECEIVE_BOOT_COMPLETED.
            mediaPermissions.filterNot { it in storagePermissions }.toTypedArray()
        } else {
            mediaPermissions
        }
        // Short-circuits, so the write-settings flag is read only when every required permission
        // is granted.
        return hasPermissions(context, required) && canWriteSettings(context)
    }

    fun hasContactAccess(context: Context): Boolean {
        // Both arrays list the same read and write contact permissions, so each branch checks the
        // same pair.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return hasPermissions(context, contactPermissionsQ)
        return hasPermissions(context, contactPermissions)
    }

    /**
     * For example, type 3 with storage granted and contacts denied gives false. Any other type
     * with storage granted gives true.
     */
    fun hasRequiredAccess(type: Int, context: Context): Boolean {
        if (!hasStorageAccess(context)) return false
        val hasContact = when (type) {
            3 -> hasContactAccess(context)
            else -> true
        }
        return hasContact
    }

    fun hasNotificationPermission(context: Context): Boolean {
        // Below Android 13 notifications need no runtime grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return true
        return hasPermissions(context, notificationPermissions)
    }

    /**
     * Always true on API 29+; on older versions checks [mediaPermissions].
     */
    fun hasStorageAccessLegacy(context: Context): Boolean {
        // API 29 is Android 10.
        if (Build.VERSION.SDK_INT >= 29) return true
        return hasPermissions(context, mediaPermissions)
    }

    val contactPermissions: Array<String> = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )

    private val contactPermissionsQ = arrayOf(
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS
    )


    private val notificationPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    val storagePermissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Contains every entry of storagePermissions, which hasStorageAccess filters out on API 33+.
     */
    val mediaPermissions: Array<String> = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.RECEIVE_BOOT_COMPLETED
    )
}
