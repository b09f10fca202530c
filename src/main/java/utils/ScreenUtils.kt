package utils

import androidx.lifecycle.MutableLiveData

/** Screen helpers of the earlier app version. */
object ScreenUtils {
    /**
     * Whether full-screen ads are held back on this device; while it is false, CommonInfo's list
     * of unsupported devices decides.
     */
    val deviceLazyFlag = MutableLiveData(false)

    /** The device's display metrics (read at start by DeviceInfo2); the earlier version's dialogs size their windows by them. */
    fun getDisplayMetrics(): android.util.DisplayMetrics = app.util.DeviceInfo2.displayMetrics
}
