package io.cloudx.sdk.internal.state

import java.util.UUID

/** Session ids: a new random one for each SDK session. */
internal object SessionIdProvider {
    /**
     * Every call returns a new id; the caller keeps one per session.
     */
    fun newSessionId(): String = UUID.randomUUID().toString()
}
