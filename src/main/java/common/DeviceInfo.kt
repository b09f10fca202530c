package common

import android.os.Build

/** What the device asks of the earlier app version's screens. */
object DeviceInfo {
    /** Whether changing the system sounds needs the user's modify-system-settings grant (Android 6 on). */
    val needModifyPermission: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}
