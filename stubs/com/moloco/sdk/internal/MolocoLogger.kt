// Stand-in for the Moloco SDK's logger (com.moloco.sdk.internal.MolocoLogger), which no registry
// serves: writes each message to the Android log under a "Moloco/<tag>" tag.
package com.moloco.sdk.internal

import android.util.Log

object MolocoLogger {
    fun info(tag: String, message: String) {
        Log.i("Moloco/$tag", message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e("Moloco/$tag", message, throwable)
    }

    /** Debug-build detail; logged at debug level. */
    fun debugBuildLog(tag: String, message: String) {
        Log.d("Moloco/$tag", message)
    }
}
