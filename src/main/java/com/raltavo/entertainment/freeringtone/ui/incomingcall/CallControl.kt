/*
 * Answers or ends the ringing phone call, choosing a route by Android version and returning false
 * instead of throwing whenever a check or call fails. endCall is the entry point for hanging up:
 * API 26–27 goes to endCallLegacy, API 28 and later go to endCallModern, and older versions get
 * false. answerCall and endCallModern both need the ANSWER_PHONE_CALLS permission and
 * PermissionChecker's call screening role check before they use TelecomManager. The object keeps
 * no state between calls.
 */
package com.raltavo.entertainment.freeringtone.ui.incomingcall

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import app.util.PermissionChecker

object CallControl {

    private fun hasAnswerCallsPermission(context: Context): Boolean =
        hasPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)

    private fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED

    @SuppressLint("DiscouragedPrivateApi", "PrivateApi", "MissingPermission")
    private fun endCallLegacy(context: Context): Boolean {
        // This is the same API 26–27 range that endCall routes here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        ) {
            return false
        }

        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return false
        }

        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return false

        // Ends the call through the hidden ITelephony interface, reached by reflection.
        return runCatching {
            // The method is looked up on the runtime class of the manager instance.
            val getItelephony =
                Class.forName(telephonyManager.javaClass.name)
                    .getDeclaredMethod("getITelephony")
            getItelephony.isAccessible = true

            // Because runCatching is inline, this return exits endCallLegacy with false when the
            // hidden service is null.
            val telephonyService = getItelephony.invoke(telephonyManager) ?: return false
            val endCallMethod =
                Class.forName(telephonyService.javaClass.name).getDeclaredMethod("endCall")
            endCallMethod.isAccessible = true

            // A Boolean result is passed through, and a null result counts as success. Any other
            // type counts as failure, and any reflection exception becomes false through
            // getOrDefault.
            when (val result = endCallMethod.invoke(telephonyService)) {
                is Boolean -> result
                null -> true
                else -> false
            }
        }.getOrDefault(false)
    }

    fun answerCall(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false
        }

        if (!hasAnswerCallsPermission(context)) {
            return false
        }

        // Without the role, the call returns false even when the permission is granted.
        if (!PermissionChecker.isCallScreeningRoleHeld(context)) {
            return false
        }

        val telecomManager =
            context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false

        // True only means acceptRingingCall did not throw. It does not confirm that a call was
        // ringing.
        return runCatching {
            telecomManager.acceptRingingCall()
            true
        }.getOrDefault(false)
    }

    fun endCallModern(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false
        }

        if (!hasAnswerCallsPermission(context)) {
            return false
        }

        if (!PermissionChecker.isCallScreeningRoleHeld(context)) {
            return false
        }

        val telecomManager =
            context.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager ?: return false

        return runCatching {
            // The hidden endCall is called by reflection and its return value is discarded, so
            // true only means no exception was thrown.
            val endCallMethod = TelecomManager::class.java.getDeclaredMethod("endCall")
            endCallMethod.isAccessible = true
            endCallMethod.invoke(telecomManager)
            true
        }.getOrDefault(false)
    }

    /**
     * With SDK 27 this uses the legacy route, with SDK 30 the modern route, and with SDK 25 it
     * returns false without touching telephony.
     */
    fun endCall(context: Context): Boolean {
        return when {
            Build.VERSION.SDK_INT in Build.VERSION_CODES.O until Build.VERSION_CODES.P -> {
                endCallLegacy(context)
            }

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> endCallModern(context)
            else -> false
        }
    }
}
