package io.cloudx.sdk.internal.state

/** Durable storage for the install id, so it survives reinstalls where the platform allows. */
internal interface InstallIdStore {
    /** The stored id, or null when none is stored or it cannot be read. */
    suspend fun retrieve(): String?

    suspend fun store(id: String)
}
