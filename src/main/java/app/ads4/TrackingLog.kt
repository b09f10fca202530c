/*
 * Wraps android.util.Log behind one shared on/off switch. Every method logs only while the switch
 * is on, and the untagged variants use the fixed tag TP-Event-Tracking.
 */
package app.ads4

import android.util.Log

class TrackingLog {
    companion object {
        /**
         * Starts false, so every call is dropped until setEnabled(true) runs.
         */
        private var enabled = false

        fun setEnabled(value: Boolean) {
            enabled = value
        }

        fun debug(msg: String) {
            if (enabled) {
                Log.d("TP-Event-Tracking", msg)
            }
        }

        fun warn(msg: String) {
            if (enabled) {
                Log.w("TP-Event-Tracking", msg)
            }
        }

        fun error(
            msg: String,
            error: Throwable,
        ) {
            if (enabled) {
                Log.e("TP-Event-Tracking", msg, error)
            }
        }

        /**
         * The tagged variants pass the caller's tag, which may be null, straight to Log.
         */
        fun e(
            tag: String?,
            msg: String,
        ) {
            if (enabled) {
                Log.e(tag, msg)
            }
        }

        fun warn(
            tag: String?,
            msg: String,
        ) {
            if (enabled) {
                Log.w(tag, msg)
            }
        }
        /** Debug line under the fixed tag (short form of debug). */
        fun d(msg: String) = debug(msg)

        /** Warning under the caller's tag. */
        fun warnTagged(label: String?, msg: String) = warn(label, msg)
    }
}
