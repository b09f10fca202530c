/*
 * Thin wrapper over Android Log that writes under the fixed tag TP-Event-Tracking only while the
 * shared isDebugEnabled flag is true; with it false, every call does nothing.
 */
package tracking

import android.util.Log

class TrackingLogger {

    companion object {

        /**
         * Global switch read on each call; it defaults to off, so it must be set before any
         * message is logged.
         */
        var isDebugEnabled: Boolean = false

        fun error(msg: String, error: Throwable) {
            if (isDebugEnabled) {
                Log.e("TP-Event-Tracking", msg, error)
            }
        }


        fun e(msg: String) {
            if (isDebugEnabled) {
                Log.e("TP-Event-Tracking", msg)
            }
        }


        fun info(msg: String) {
            if (isDebugEnabled) {
                Log.i("TP-Event-Tracking", msg)
            }
        }


     fun debug(msg: String) {
            if (isDebugEnabled) {
                Log.d("TP-Event-Tracking", msg)
            }
        }


        fun warn(msg: String) {
            if (isDebugEnabled) {
                Log.w("TP-Event-Tracking", msg)
            }
        }


        /**
         * Uses the caller's tag instead of the fixed one.
         */
        fun warnTagged(tag: String?, msg: String) {
            if (isDebugEnabled) {
                Log.w(tag, msg)
            }
        }


    }
}
