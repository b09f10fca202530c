package io.cloudx.sdk.internal.nefta

import android.content.Context
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.ThreadUtils
import io.cloudx.sdk.internal.util.withIOContext
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

private const val KEY_NUID = "nuid"
private const val KEY_SESSION_ID = "session_id"
private const val KEY_LAST_ACTIVE_TIMESTAMP = "last_active_timestamp"
private const val KEY_SESSION_START_TIME = "session_start_time"
private const val KEY_AD_OPPORTUNITY_ID = "ad_opportunity_id"

/**
 * Manages Nefta state (NUID, session_id, timestamps) with synchronous in-memory reads and
 * async writes backed by a single JSON file in [Context.getNoBackupFilesDir].
 *
 * Writes run on a scope limited to one thread of the IO dispatcher, so they happen in
 * submission order and never overlap.
 */
class CXNeftaStateRepository(
    initialState: NeftaState,
    private val file: File,
    private val scope: CoroutineScope = ThreadUtils.createScope(
        "CXNeftaStateRepository",
        ThreadUtils.IODispatcher.limitedParallelism(1),
    ),
) {
    private val logger = CXLogger.forComponent("CXNeftaStateRepository")

    /** In-memory current state. Written on every [save] call. */
    @Volatile
    var state: NeftaState = initialState
        private set

    /**
     * Persist [state] to disk asynchronously and update the in-memory reference.
     */
    fun save(state: NeftaState) {
        // The in-memory state is set before the write is queued, so reads right after save see the
        // new value even though the disk write is still pending.
        this.state = state
        scope.launch {
            // Skip the write if a newer state has been set since this save was queued.
            if (this@CXNeftaStateRepository.state == state) {
                try {
                    val obj = JSONObject().apply {
                        put(KEY_NUID, state.nuid)
                        put(KEY_SESSION_ID, state.sessionId)
                        put(KEY_LAST_ACTIVE_TIMESTAMP, state.lastActiveTimestamp)
                        put(KEY_SESSION_START_TIME, state.sessionStartTime)
                        put(KEY_AD_OPPORTUNITY_ID, state.adOpportunityId)
                    }
                    // The whole file is replaced with one JSON object holding all five keys; a
                    // failure here is only logged and the in-memory state stays updated.
                    file.writeText(obj.toString())
                } catch (e: Exception) {
                    logger.w("Failed to save nefta state", e)
                }
            }
        }
    }

    /** Cancels the background IO scope. */
    fun cancel() {
        // Cancelling the scope's context drops queued writes that have not run, so the latest
        // state may never reach disk.
        scope.coroutineContext.cancel()
    }

    companion object {
        /**
         * Load the saved state from disk on IO, then create and return the repository.
         *
         * @param context Used to resolve [Context.getNoBackupFilesDir].
         */
        suspend fun create(context: Context): CXNeftaStateRepository {
            val file = File(context.noBackupFilesDir, "cloudx_nefta_state")
            val initialState = withIOContext { loadNeftaState(file) }
            return CXNeftaStateRepository(initialState, file)
        }
    }
}

fun loadNeftaState(file: File): NeftaState {
    val logger = CXLogger.forComponent("CXNeftaStateRepository")
    return try {
        // A missing file counts as a first run and yields EMPTY without logging.
        if (!file.exists()) return NeftaState.EMPTY
        val obj = JSONObject(file.readText())
        NeftaState(
            nuid = obj.optString(KEY_NUID, ""),
            sessionId = obj.optInt(KEY_SESSION_ID, 0),
            lastActiveTimestamp = obj.optLong(KEY_LAST_ACTIVE_TIMESTAMP, 0L),
            sessionStartTime = obj.optLong(KEY_SESSION_START_TIME, 0L),
            adOpportunityId = obj.optInt(KEY_AD_OPPORTUNITY_ID, 0),
        )
    } catch (e: Exception) {
        logger.w("Failed to load nefta state", e)
        NeftaState.EMPTY
    }
}
