package app.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process

/**
 * MIUI's "start in background" permission: the call screen can only open over other apps on a
 * Xiaomi device once the user allows it in MIUI's own permission editor.
 */
object XiaomiPermissionHelper {

    /** MIUI's app-op for starting activities from the background. */
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    /**
     * The manufacturer string is compared case-insensitively, so "xiaomi" and "XIAOMI" both count.
     */
    fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    /**
     * True off Xiaomi devices (no such permission there) and on Xiaomi when the op is allowed.
     */
    fun isBackgroundPermissionGranted(context: Context): Boolean {
        if (!isXiaomiDevice()) return true
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOpNoThrow with an int op is not in the public SDK, so it is looked up by
            // reflection.
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            method.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Process.myUid(), context.packageName) ==
                AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            // Any failure on a Xiaomi device, such as the method being absent, counts as not
            // granted.
            false
        }
    }

    fun hasBackgroundPermission(context: Context): Boolean = isBackgroundPermissionGranted(context)

    /**
     * Opens MIUI's permission editor for this app; false when no such screen could be started.
     */
    fun openBackgroundPermissionSettings(context: Context): Boolean {
        // This is an explicit MIUI component, so where it does not exist startActivity throws and
        // false is returned. NEW_TASK allows a non-activity context.
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            .putExtra("extra_pkgname", context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
