/*
 * Screens each call the telecom framework passes to the app. Every call is allowed through
 * unchanged. For incoming calls, when the theme toggle is on, it opens IncomingCallActivity with
 * the caller number, disabling app open ads first. A companion timestamp shared by all instances
 * drops launches within one second of the previous one and is cleared when the launch throws, so
 * the next call can retry.
 */
package com.raltavo.entertainment.freeringtone.service.comingcall

import android.content.Intent
import android.os.Build
import android.telecom.Call
import android.util.Log
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.incomingcall.IncomingCallActivity
import java.util.concurrent.atomic.AtomicLong

class CallScreeningService : android.telecom.CallScreeningService() {

    companion object {
        /**
         * Epoch millis of the last launch attempt; 0 means none, so the first call always passes
         * the debounce.
         */
        private val lastCallTimeMillis = AtomicLong(0L)
    }

    /**
     * Every restriction is off, so the screening response never blocks, rejects, hides from the
     * call log or silences the call.
     */
    private fun allowCall(callDetails: Call.Details) {
        runCatching { // ignore failures
            respondToCall(
                callDetails,
                CallResponse.Builder()
                    .setDisallowCall(false)
                    .setRejectCall(false)
                    .setSkipCallLog(false)
                    .setSkipNotification(false)
                    .build()
            )
        }
    }

    private fun setOpenAdsEnabledSafely(isEnabled: Boolean) {
        runCatching {
            // Enable/disable app open ads
            MainApplication.getInstance().adManager.setOpenAdsEnabled(isEnabled)
        }.onFailure { throwable ->
            Log.w("CallScreeningService", "setOpenAdsEnabledSafely failed: enabled=" + isEnabled, throwable)
        }
    }

    override fun onScreenCall(callDetails: Call.Details) {
        // Answered before any early return, so every screened call, outgoing ones included, gets
        // an allow response.
        allowCall(callDetails)

        // Before Android S the direction is not checked here, so every screened call continues to
        // the theme check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            callDetails.callDirection != Call.Details.DIRECTION_INCOMING) return

        // Respect global toggle for incoming call theme
        if (!MainApplication.getInstance().getAppPreferences().showIncomingCallTheme) {
            return
        }

        // Debounce duplicate starts
        val now = System.currentTimeMillis()
        val last = lastCallTimeMillis.get()
        // Example: a launch at t=4400 followed by a call at t=5000 gives 600 < 1000, and the call
        // is dropped; a call at t=5400 gives 1000 and proceeds.
        if (now - last < 1000) return
        lastCallTimeMillis.set(now)

        // The scheme-specific part of the handle URI; a null handle passes an empty string to the
        // activity.
        val raw = callDetails.handle?.schemeSpecificPart.orEmpty()

        val intent = Intent(this, IncomingCallActivity::class.java).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )
            putExtra("extra_incoming_number", raw)
        }

        // Disable ads while showing incoming call screen
        setOpenAdsEnabledSafely(false)
        
        // Start incoming call screen and reset lastCallTimeMillis if startActivity fails
        val result = runCatching { startActivity(intent) }
        if (result.isFailure) {
            // Re-enable ads and reset debounce timestamp to allow retry
            setOpenAdsEnabledSafely(true)
            lastCallTimeMillis.set(0L)
        }
    }
}
