package io.cloudx.sdk.internal.state

import android.content.Context
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.randomUUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The install id sent with the SDK's requests: a random UUID made on first use, kept in the SDK's
 * [DeviceIdStore] and mirrored to the durable [InstallIdStore] (Block Store), so a reinstall that
 * restores the durable copy keeps the same id.
 */
internal class InstallIdProvider(
    private val deviceIdStore: DeviceIdStore,
    private val durableStore: InstallIdStore,
) {
    private val mutex = Mutex()

    @Volatile
    private var cached: String? = null

    /**
     * After the first resolve the volatile cache skips the mutex. Under the mutex, concurrent
     * first callers share one resolve and get the same id.
     */
    suspend fun getInstallId(): String = cached ?: mutex.withLock {
        cached ?: resolve().also { cached = it }
    }

    suspend fun warmUp() {
        getInstallId()
    }

    private suspend fun resolve(): String {
        // The local copy wins; a blank value counts as absent.
        deviceIdStore.getString(KEY)?.takeIf { it.isNotBlank() }?.let { return it }
        // A failed or blank durable read falls back to a new UUID instead of throwing.
        val id = runCatching { durableStore.retrieve() }.getOrNull()?.takeIf { it.isNotBlank() } ?: randomUUID()
        deviceIdStore.putString(KEY, id)
        // Mirrored even when the id came from the durable store; a failed write is ignored and the
        // local copy still holds.
        runCatching { durableStore.store(id) }
        return id
    }

    companion object {
        private const val KEY = "install_id"

        private val singleton = ContextSingleton {
            InstallIdProvider(DeviceIdStore.instance(it), BlockStoreInstallIdStore(it))
        }

        fun instance(context: Context): InstallIdProvider = singleton.get(context)
    }
}
