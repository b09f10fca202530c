package io.cloudx.sdk.internal.advertisingid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.state.DeviceIdStore
import io.cloudx.sdk.internal.util.ContextSingleton
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.withIOContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Provides the device's Google advertising ID together with its limit-ad-tracking state.
 *
 * The value is served from the in-memory cache first, then from the state persisted in
 * [DeviceIdStore]; when neither exists, it is fetched from Google Play Services.
 *
 * When ad tracking is limited, or the ID can't be read, [ANONYMOUS_ADVERTISING_ID]
 * (the all-zeros sentinel) is returned.
 */
internal class AdvertisingIdProvider(
    private val context: Context,
    private val store: DeviceIdStore = DeviceIdStore.instance(context),
    private val scope: CoroutineScope = ThreadUtils.createIOScope("AdvertisingIdProvider"),
) {

    companion object {

        const val ANONYMOUS_ADVERTISING_ID = "00000000-0000-0000-0000-000000000000"

        private val singleton =
            ContextSingleton { context -> AdvertisingIdProvider(context) }

        fun instance(context: Context): AdvertisingIdProvider = singleton.get(context)

        private const val KEY_ADVERTISING_ID = "advertising_id"
        private const val KEY_LIMIT_AD_TRACKING = "limit_ad_tracking"
    }

    private val logger = CXLogger.forComponent("AdvertisingIdProvider")

    @Volatile
    private var cached: AdvertisingIdData? = null

    @Volatile
    private var inFlight: Deferred<AdvertisingIdData>? = null

    private val lock = Any()

    /** Fetches the GAID and LAT state from Google Play Services, then updates [cached] and the store.
     * @return the fetched state, with [ANONYMOUS_ADVERTISING_ID] when tracking is limited or the ID is unavailable */
    private suspend fun fetchAndStore(): AdvertisingIdData =
        withIOContext {
            val info = try {
                AdvertisingIdClient.getAdvertisingIdInfo(context)
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation isn't logged and swallowed as a failed fetch
                // below.
                throw e
            } catch (e: Exception) {
                logger.w("Failed to get advertising ID", e)
                null
            }

            // With no info available, tracking is treated as limited, so the stored state stays
            // conservative.
            val isLimitAdTrackingEnabled = info?.isLimitAdTrackingEnabled ?: true
            // The real ID is kept only when tracking is not limited; otherwise the sentinel
            // replaces it.
            val advertisingId = info?.id
                ?.takeUnless { info.isLimitAdTrackingEnabled }
                ?: ANONYMOUS_ADVERTISING_ID
            val data = AdvertisingIdData(advertisingId, isLimitAdTrackingEnabled)

            // Cache is set before the store writes, so readers see the new state even if
            // persisting is slow.
            cached = data
            store.putString(KEY_ADVERTISING_ID, data.advertisingId)
            store.putBoolean(KEY_LIMIT_AD_TRACKING, data.isLimitAdTrackingEnabled)
            logger.i("Device IFA for test whitelisting: ${data.advertisingId} (LAT: ${data.isLimitAdTrackingEnabled})")
            data
        }

    /** Reads the persisted GAID and LAT state.
     * @return last stored GAID state, or null if not available */
    private fun persistedOrNull(): AdvertisingIdData? =
        store.getString(KEY_ADVERTISING_ID)?.let { persisted ->
            AdvertisingIdData(
                advertisingId = persisted,
                isLimitAdTrackingEnabled = store.getBoolean(KEY_LIMIT_AD_TRACKING, true)
            )
        }

    /** Joins the running fetch, or starts a new one when none is active. */
    private suspend fun refreshAndJoin(): AdvertisingIdData =
        synchronized(lock) {
            // A completed or cancelled deferred is not reused, so a later call starts a fresh
            // fetch.
            val existing = inFlight?.takeIf { it.isActive }
            existing ?: scope.async {
                fetchAndStore()
            }.also { fetch ->
                inFlight = fetch
                fetch.invokeOnCompletion {
                    // Clears only its own entry; a newer fetch that replaced it must not be
                    // dropped.
                    synchronized(lock) { if (inFlight === fetch) inFlight = null }
                }
            }
        }.await()

    /**
     * Returns the local in-memory cache, persisted GAID state, or a new GAID state.
     * A persisted state is cached and returned at once while a refresh runs in [scope].
     * Without cached or persisted state, it waits for a new GAID acquisition.
     * @return AdvertisingIdData that contains the device Google Advertising ID information
     */
    suspend fun getAdvertisingId(): AdvertisingIdData {
        // Fast path with no IO when a value is already in memory.
        cached?.let { return it }
        val persisted = withIOContext { persistedOrNull() }
        // Checked again because a fetch may have finished while the store was read; a fresher
        // cached value wins over the persisted one.
        cached?.let { return it }
        if (persisted != null) {
            cached = persisted
            // Persisted state may be stale, so it is returned now and refreshed in the background.
            warmUp()
            return persisted
        }
        // First run with nothing stored: the caller waits for the Play Services result.
        return refreshAndJoin()
    }

    /** Starts a background refresh of the advertising id info in [scope].
     * @see refreshAndJoin */
    fun warmUp() {
        // Fire-and-forget; concurrent callers share one fetch through refreshAndJoin.
        scope.launch { refreshAndJoin() }
    }
}
