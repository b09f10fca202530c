package helper

import android.os.SystemClock

/** The earlier app version's tap gate for opening a ringtone from a list. */
object ArraysUtil {
    /**
     * Shared by every caller: a tap let through in one list blocks taps in any list for a second.
     */
    private var lastClickTime = 0L

    /**
     * True when no tap was let through in the last second; a tap let through starts a new second,
     * so a double tap opens the ringtone once.
     */
    fun canProceed(): Boolean {
        // elapsedRealtime does not jump when the wall clock is changed.
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < 1000L) return false
        lastClickTime = now
        return true
    }
}
