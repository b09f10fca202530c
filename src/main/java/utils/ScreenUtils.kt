package utils

import androidx.lifecycle.MutableLiveData

/** Screen helpers of the earlier app version. */
object ScreenUtils {
    /**
     * Whether full-screen ads are held back on this device; while it is false, CommonInfo's list
     * of unsupported devices decides.
     */
    val deviceLazyFlag = MutableLiveData(false)
}
