package io.cloudx.sdk.internal

import io.cloudx.sdk.CloudXLogger

/**
 * Internal [CloudXLogger] that logs under a fixed [component] tag and, when [adUnitId] is set,
 * prefixes every message with `[{adUnitId}]`.
 *
 * All calls route through [CXLogger].
 */
internal class ScopedLogger(
    private val component: String,
    private val adUnitId: String? = null,
) : CloudXLogger {

    /**
     * Without an adUnitId the message passes through unchanged, so unscoped loggers add no prefix.
     */
    private fun format(message: String): String =
        if (adUnitId != null) "[$adUnitId] $message" else message

    /**
     * Each level forwards the component tag and throwable as given, changing only the message
     * text.
     */
    override fun v(message: String, throwable: Throwable?) =
        CXLogger.v(component, format(message), throwable)

    override fun d(message: String, throwable: Throwable?) =
        CXLogger.d(component, format(message), throwable)

    override fun i(message: String, throwable: Throwable?) =
        CXLogger.i(component, format(message), throwable)

    override fun w(message: String, throwable: Throwable?) =
        CXLogger.w(component, format(message), throwable)

    override fun e(message: String, throwable: Throwable?) =
        CXLogger.e(component, format(message), throwable)
}
