/*
 * Logs the message of any uncaught exception from coroutines using this handler, at debug level.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import app.util.AppLog
import kotlinx.coroutines.CoroutineExceptionHandler

private val hashtagRecordExceptionHandler = CoroutineExceptionHandler { _, throwable ->
    AppLog.logDebug("RT-2448 getHashtagNameRecord error: ${throwable.message}")
}
