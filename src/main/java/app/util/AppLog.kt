/*
 * Thin wrappers over Logger2. Info, debug and error go through the fixed "appInfo" tag, logPlain
 * calls Logger2.log without a tag, and noOp does nothing.
 */
package app.util

import logging.Logger2

object AppLog {
    private const val TAG = "appInfo"
    fun logInfo(message: String?, vararg params: Any?) {
        Logger2.tag(TAG).info(message, *params)
    }

    fun logDebug(message: String?, vararg params: Any?) {
        Logger2.tag(TAG).debug(message, *params)
    }

    fun logError(throwable: Throwable?, message: String?, vararg params: Any?) {
        Logger2.tag(TAG).error(throwable, message, *params)
    }

    fun noOp() {
        // No operation
    }

    fun logPlain(message: String?, vararg params: Any?) {
        Logger2.log(message, *params)
    }
}
