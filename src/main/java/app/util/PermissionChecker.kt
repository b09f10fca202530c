/*
 * Checks whether the app holds the phone-state and calling permissions, contacts access, the
 * call-screening role and permission to draw overlays. hasRequiredPermissions joins the four
 * checks with a short-circuit AND, so it stops at the first that fails. getRequiredPermissions
 * supplies the list that hasPhoneStatePermissions tests.
 */
package app.util

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat

object PermissionChecker {
    fun hasRequiredPermissions(context: Context): Boolean {
        val allPermissionsGranted = hasPhoneStatePermissions(context) &&
                hasContactsPermission(context) &&
                isCallScreeningRoleHeld(context) &&
                canDrawOverlays(context)
        return allPermissionsGranted
    }

    fun isCallScreeningRoleHeld(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // API 29
            // A failed cast or missing service gives null, which the elvis turns into false.
            val roleManager = context.getSystemService(Context.ROLE_SERVICE) as? RoleManager
            // Check if the app is the call screening app
            roleManager?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) ?: false
        } else {
            // Before API 29 this role does not exist, so it counts as held and does not block
            // hasRequiredPermissions.
            true
        }
    }

    fun hasContactsPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
    }

    fun canDrawOverlays(context: Context): Boolean {
        return Settings.canDrawOverlays(context)
    }

    fun hasPhoneStatePermissions(context: Context): Boolean {
        // Returns true only if every entry in the list is granted.
        return getRequiredPermissions().all { permission ->
            ContextCompat.checkSelfPermission(
                context,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun getRequiredPermissions(): List<String> =
        buildList {
            add(Manifest.permission.READ_PHONE_STATE)
            add(Manifest.permission.CALL_PHONE)
            // On API 25 the list has two entries; on API 26 and later it has three.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
        }
}
