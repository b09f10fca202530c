package io.cloudx.sdk.internal.appsetid

import android.content.Context
import com.google.android.gms.appset.AppSet
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.state.DeviceIdStore
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.withIOContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Provider for the Google Play App Set ID.
 */
internal class AppSetIdProvider(
    private val context: Context,
    private val store: DeviceIdStore = DeviceIdStore.instance(context),
    private val scope: CoroutineScope = ThreadUtils.createIOScope("AppSetIdProvider"),
) {

    private val logger = CXLogger.forComponent("AppSetIdProvider")

    // Single-flight: at most one in-flight refresh at a time, and all callers join it.
    private val lock = Any()

    @Volatile
    private var inFlight: Deferred<String?>? = null

    private class Persisted(val value: String?)

    private fun persistedOrNull(): Persisted? {
        /**
         * A missing key means never resolved, which differs from a stored null.
         */
        if (!store.contains(KEY_APP_SET_ID)) return null
        return Persisted(
            value = store.getString(KEY_APP_SET_ID),
        )
    }

    private suspend fun fetchAndStore(): String? = withIOContext {
        val value = try {
            fetchAppSetId()
        } catch (e: CancellationException) {
            // Rethrown so cancelling the scope or caller is not logged and persisted as an empty
            // ID.
            throw e
        } catch (e: Exception) {
            logger.w("Failed to get App Set ID", e)
            null
        }

        cached = value
        resolved = true
        // null == resolved-empty.
        store.putString(KEY_APP_SET_ID, value)
        value
    }

    private suspend fun fetchAppSetId(): String? {
        return suspendCancellableCoroutine { cont ->
            val client = AppSet.getClient(context)
            val task = client.appSetIdInfo
            task.addOnSuccessListener { info ->
                val vendorId =
                    info.id
                        ?.takeIf { it.isNotBlank() }
                if (cont.isActive) cont.resume(vendorId)
            }
            task.addOnFailureListener { e ->
                logger.w("App Set ID request failed", e)
                if (cont.isActive) cont.resume(null)
            }
            task.addOnCanceledListener {
                // Resume with null rather than cancelling, so waiting callers still get a result.
                if (cont.isActive) cont.resume(null)
            }
        }
    }

    // Updated by [fetchAndStore] and by [peekAppSetId] when a persisted value is loaded.
    @Volatile
    private var cached: String? = null

    @Volatile
    private var resolved: Boolean = false

    private suspend fun refreshAndJoin(): String? {
        val deferred =
            synchronized(lock) {
                // A finished Deferred is never joined again, so once a refresh completes the next
                // caller starts a new one instead of reusing the old result.
                val existing = inFlight?.takeIf { it.isActive }
                existing ?: scope.async { fetchAndStore() }
                    .also { job ->
                        inFlight = job
                        job.invokeOnCompletion {
                            synchronized(lock) {
                                // Only clears the slot if it still holds this job, so a completion
                                // that races a newer refresh cannot drop that newer refresh.
                                if (inFlight === job) inFlight = null
                            }
                        }
                    }
            }
        return deferred.await()
    }

    /** Suspends until the App Set ID is resolved (live or from persisted cache). */
    suspend fun getAppSetId(): String? {
        val cached = peekAppSetId()
        // Checked after the peek because peekAppSetId can set resolved from a persisted entry,
        // even one whose stored value is null; a resolved null is returned as is and does not
        // trigger a fetch.
        if (resolved) return this.cached
        return cached ?: refreshAndJoin()
    }

    /** Read of the applied App Set ID without waiting for a fetch. Null before first persisted load/fetch. */
    suspend fun peekAppSetId(): String? {
        if (resolved) return cached

        val persisted = withIOContext { persistedOrNull() }

        // Re-checked after the IO hop because a fetch may have resolved meanwhile; its fresher
        // value wins over the persisted one just read.
        if (resolved) return cached

        if (persisted != null) {
            cached = persisted.value
            resolved = true
            // A persisted value is returned at once, but a background fetch still runs and
            // overwrites both cache and store.
            warmUp() // refresh in background on first access
            return persisted.value
        }

        warmUp()
        return null
    }

    /** Fire-and-forget refresh on the provider's internal scope (fetches the App Set ID and persists it). */
    fun warmUp() {
        scope.launch { refreshAndJoin() }
    }

    companion object {
        private const val KEY_APP_SET_ID = "app_set_id"

        private val singleton = ContextSingleton { AppSetIdProvider(it) }

        fun instance(context: Context): AppSetIdProvider = singleton.get(context)
    }
}
