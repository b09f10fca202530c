package app.ads3

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.KeyguardManager
import android.content.Context
import android.os.PowerManager
import android.os.Process

/**
 * Returns false when this process is the foreground process of an interactive, unlocked device,
 * or when a required system service or the process list is unavailable; true otherwise.
 */
fun Context.isAppInBackground(): Boolean {
    // A missing system service or process list returns false early.
    val keyguardManager = getSystemService(KeyguardManager::class.java) ?: return false
    val powerManager = getSystemService(PowerManager::class.java) ?: return false
    val activityManager = getSystemService(ActivityManager::class.java) ?: return false
    // runningAppProcesses may be null, which is treated the same as a missing service.
    val appsList = activityManager.runningAppProcesses ?: return false
    for (app in appsList) {
        if (Process.myPid() == app.pid) {
            if (
            powerManager.isInteractive &&
            !keyguardManager.isKeyguardLocked &&
            app.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                // All three conditions are needed: screen on, keyguard unlocked and foreground
                // importance.
                return false
            }
            // Stops at this process's entry; if the pid is never listed, the result is true.
            break
        }
    }
    return true
}
