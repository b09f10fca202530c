// Stand-in for the Google Mobile Ads Next-Gen SDK's internal logger (the SDK is not served): writes to logcat.
package ads_mobile_sdk

import android.util.Log

object AdLogger {
    fun warn(msg: String, error: Throwable?) {
        Log.w("Ads", msg, error)
    }

    fun log(msg: String) {
        Log.i("Ads", msg)
    }
}
