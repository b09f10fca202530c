package logging

import android.util.Log

/**
 * The app's plain log: each line goes to logcat under one tag.
 */
object Logger2 {
    private const val TAG = "appInfo"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
