package io.cloudx.sdk.internal.state

import java.util.concurrent.ConcurrentHashMap

/** The publisher's hashed user id and user / app key-values, sent with each bid request. */
internal object SdkKeyValueState {
    @Volatile
    var hashedUserId: String? = null

    /**
     * Concurrent maps allow reads and writes from any thread without a lock.
     */
    val userKeyValues: MutableMap<String, String> = ConcurrentHashMap()

    val appKeyValues: MutableMap<String, String> = ConcurrentHashMap()
}
