/*
 * Singleton handler that writes entries to Android Logcat, filtering them against a shared minimum
 * level and picking the Log method that matches each entry's level.
 */
package io.cloudx.sdk.internal

import android.util.Log
import io.cloudx.sdk.CloudXLogLevel

object LogcatHandler : CXLogHandler {

    /**
     * Volatile, so a level set on one thread is seen by logging threads without locking.
     */
    @Volatile
    var minLevel: CloudXLogLevel = CloudXLogLevel.NONE


    override fun log(entry: CXLogger.LogEntry) {
        // An entry passes when its priority is at least minLevel's, so an entry at exactly the
        // minimum level is logged.
        if (entry.level.priority >= minLevel.priority) {
            when (entry.level) {
                CloudXLogLevel.VERBOSE -> Log.v(entry.tag, entry.message, entry.throwable)
                CloudXLogLevel.INFO -> Log.i(entry.tag, entry.message, entry.throwable)
                CloudXLogLevel.DEBUG -> Log.d(entry.tag, entry.message, entry.throwable)
                CloudXLogLevel.WARN -> Log.w(entry.tag, entry.message, entry.throwable)
                CloudXLogLevel.ERROR -> Log.e(entry.tag, entry.message, entry.throwable)
                // A NONE-level entry that passes the filter still writes nothing.
                CloudXLogLevel.NONE -> {
                    // Nothing
                }
            }
        }
    }
}
