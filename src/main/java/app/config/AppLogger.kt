/*
 * Sends app log messages to Logger2 under one fixed tag, so every entry from these methods carries
 * the same label. Each level method passes the message and its format arguments straight through,
 * and flush hands off to Logger2 directly.
 */
package app.config

import logging.Logger2

object AppLogger {
    private val TAG = "appInfo"

    fun info(message: String?, vararg args: Any?) {
        Logger2.tag(TAG).info(message, *args)
    }

    fun warning(message: String?, vararg args: Any?) {
        Logger2.tag(TAG).warning(message, *args)
    }

    fun debug(message: String?, vararg args: Any?) {
        Logger2.tag(TAG).debug(message, *args)
    }

    fun error(message: String?, vararg args: Any?) {
        // Unlike the other levels, Logger2's error call takes an extra leading argument, given
        // null here, ahead of the message.
        Logger2.tag(TAG).error(null, message, *args)
    }

    fun flush() {
        Logger2.flush()
    }

    /** The earlier app version's plain log call (its AppLogger.log): a debug line. */
    fun log(message: String?, vararg args: Any?) {
        debug(message, *args)
    }
}
