package io.cloudx.sdk.internal.httpclient

/**
 * A minimal synchronous store that persists the resolved user agent across processes
 * ([io.cloudx.sdk.internal.httpclient.UserAgentProvider] seeds its in-memory value from here).
 */
internal interface UserAgentStore {

    /** The previously persisted user agent, or `null` if none has been written yet. */
    fun read(): String?

    /** Persists the resolved user agent. */
    fun write(userAgent: String)
}
