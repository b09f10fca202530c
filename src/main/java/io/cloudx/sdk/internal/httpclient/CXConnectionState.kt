package io.cloudx.sdk.internal.httpclient

/**
 * Records whether a request was served on a new or a reused socket.
 *
 * [newConnection] is set when the state is observed. Once a value has been
 * consumed, a later [consumeHeaderValue] without a newly observed state
 * reports [CONNECTION_STATE_REUSED].
 */
internal class CXConnectionState {
    @Volatile
    var newConnection: Boolean? = null

    @Volatile
    private var stamped: Boolean = false

    @Synchronized
    fun consumeHeaderValue(): String {
        // A second consume with no newly observed state reports "reused"; the first consume with
        // nothing observed reports "new".
        val header = if (stamped && newConnection == null) CONNECTION_STATE_REUSED else headerValue()
        // Clearing the observation means each observed state labels exactly one header.
        newConnection = null
        stamped = true
        return header
    }

    // Only an observed reuse reports "reused"; anything else reports "new".
    fun headerValue(): String = when (newConnection) {
        false -> CONNECTION_STATE_REUSED
        else -> CONNECTION_STATE_NEW
    }
}
