/*
 * Opens the incoming-call screen from phone-state broadcasts. A ringing broadcast launches
 * IncomingCallActivity with the incoming number unless one of these holds: the app has the call
 * screening role, the theme toggle is off, phone-state or overlay permission is missing, or a
 * ringing broadcast was handled within the last second. Open ads are disabled before the launch.
 * If starting the activity throws, ads are re-enabled and the debounce is cleared. Off-hook and
 * idle states also clear the debounce, and this timestamp is kept apart from the one in
 * CallScreeningService.
 */
package com.raltavo.entertainment.freeringtone.service.comingcall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import app.util.PermissionChecker
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallActivity
import java.util.concurrent.atomic.AtomicLong

class RestartCallListenerReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Epoch millis of the last handled ringing broadcast, kept in the companion so it survives
         * across receiver instances; 0 means none.
         */
        private val lastHandledTime = AtomicLong(0L)
    }

    /**
     * Returns true only when PermissionChecker reports phone-state permissions and the app may
     * also draw overlays.
     */
    private fun hasCallPermissions(context: Context): Boolean {
        // Check required permissions for call handling
        val hasPhonePermissions = PermissionChecker.hasPhoneStatePermissions(context)
        val hasOverlayPermission = Settings.canDrawOverlays(context)

        return hasPhonePermissions && hasOverlayPermission
    }

    private fun setOpenAdsEnabledSafely(isEnabled: Boolean) {
        runCatching {
            MainApplication.getInstance().adManager.setOpenAdsEnabled(isEnabled)
        }.onFailure { throwable ->
            Log.w("RestartCallReceiver", "setOpenAdsEnabledSafely failed: enabled=" + isEnabled, throwable)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // A null intent or any action other than PHONE_STATE_CHANGED is ignored.
        if (intent?.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        val stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE)

        // Maps the string extra onto the int state constants; a missing or unknown state returns
        // without touching the debounce.
        val callState = when (stateStr) {
            TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
            TelephonyManager.EXTRA_STATE_IDLE -> TelephonyManager.CALL_STATE_IDLE
            else -> return
        }

        when (callState) {
            TelephonyManager.CALL_STATE_RINGING -> {
                // Respect Call Screening Service presence if declared (API 29+)
                val hasCallScreeningRole = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PermissionChecker.isCallScreeningRoleHeld(context)
                } else {
                    false
                }

                // When the role is held, the launch is left to CallScreeningService, which avoids
                // opening the screen twice for one call.
                if (hasCallScreeningRole) {
                    return
                }
                
                // Respect global toggle for incoming call theme
                if (!MainApplication.getInstance().getAppPreferences().showIncomingCallTheme) {
                    return
                }

                // Check if we have the required permissions
                if (!hasCallPermissions(context)) {
                    return
                }

                // Debounce repeated ringing broadcasts
                val now = System.currentTimeMillis()
                // Example: a broadcast handled at t=8000 and a repeat at t=8300 gives 300 < 1000,
                // so the repeat is dropped; the first check after a reset to 0 always passes.
                if (now - lastHandledTime.get() < 1000) {
                    return
                }
                lastHandledTime.set(now)

                // A missing number extra becomes an empty string rather than null.
                val incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER).orEmpty()

                val activityIntent = Intent(context, IncomingCallActivity::class.java).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    )
                    putExtra("extra_incoming_number", incomingNumber)
                }

                // Disable ads while showing incoming call screen
                setOpenAdsEnabledSafely(false)
                
                // Start activity and reset lastHandledTime if startActivity fails
                val result = runCatching { context.startActivity(activityIntent) }
                if (result.isFailure) {
                    // Re-enable ads and reset debounce timestamp to allow retry
                    setOpenAdsEnabledSafely(true)
                    lastHandledTime.set(0L)
                }
            }

            TelephonyManager.CALL_STATE_OFFHOOK -> {
                // Resetting here lets a new call that rings within a second of the previous one's
                // state change still open the screen.
                lastHandledTime.set(0L)
            }

            TelephonyManager.CALL_STATE_IDLE -> {
                // Idle resets the same way, so each call starts with a cleared debounce.
                lastHandledTime.set(0L)
            }
        }
    }
}
