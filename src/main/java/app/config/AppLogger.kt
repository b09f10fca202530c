package app.config

import android.util.Log

object AppLogger {
    private val TAG = "appInfo"

    fun info(message: String?, vararg args: Any?) {
        // All messages share the "appInfo" tag; info and warning differ only in the method called.
        Log.i(TAG, line(message, args))
    }

    fun warning(message: String?, vararg args: Any?) {
        Log.w(TAG, line(message, args))
    }

    fun flush() {
        // Log writes each line at once; nothing is held back.
    }

    private fun line(message: String?, args: Array<out Any?>) =
        if (args.isEmpty()) message.orEmpty() else message.orEmpty().format(*args)
}
