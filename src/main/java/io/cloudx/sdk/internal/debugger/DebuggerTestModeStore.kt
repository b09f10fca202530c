package io.cloudx.sdk.internal.debugger

import android.content.Context
import android.content.SharedPreferences
import io.cloudx.sdk.internal.CXLogger
import io.cloudx.sdk.internal.util.ContextSingleton
import java.io.File

/**
 * Holds a one-shot request to force test mode for the next config fetch.
 */
internal class DebuggerTestModeStore internal constructor(
    private val prefs: SharedPreferences,
) {
    private val logger = CXLogger.forComponent("DebuggerTestModeStore")

    /**
     * A missing key means no request is pending. A read error is logged and also treated as no
     * request.
     */
    private fun read(): Boolean? = try {
        if (prefs.contains(KEY)) prefs.getBoolean(KEY, false) else null
    } catch (t: Exception) {
        logger.w("Could not read $KEY", t)
        null
    }

    /** The raw request; null means no request is pending. */
    fun peek(): Boolean? = read()

    fun request() {
        // commit() writes synchronously, so the request is on disk before this returns; a failure
        // is only logged.
        if (!prefs.edit().putBoolean(KEY, true).commit()) {
            logger.w("Could not write $KEY")
        }
    }

    fun clear() {
        if (!prefs.edit().remove(KEY).commit()) {
            logger.w("Could not clear $KEY")
        }
    }

    /**
     * Reads and consumes the pending request. Returns null when no request is pending;
     * otherwise the request is cleared before it is returned.
     */
    fun consumeForFetch(): Boolean? {
        val requested = peek()
        if (requested != null) {
            // The value is cleared before it is returned, so a request applies to a single fetch
            // even if a later step fails.
            clear()
        }
        return requested
    }

    companion object {
        private const val PREFS_NAME = "cloudx_debugger"
        private const val KEY = "force_test_mode"

        /**
         * There is one store per process, always backed by the application context's preferences.
         */
        private val singleton = ContextSingleton { context ->
            DebuggerTestModeStore(
                context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE),
            )
        }

        fun instance(context: Context): DebuggerTestModeStore = singleton.get(context)

        /**
         * Returns the store only if its `cloudx_debugger.xml` preferences file already exists,
         * without creating it.
         */
        internal fun instanceIfPresent(
            context: Context,
            instanceProvider: (Context) -> DebuggerTestModeStore = ::instance,
        ): DebuggerTestModeStore? {
            val applicationContext = context.applicationContext
            val preferencesFile = File(
                applicationContext.applicationInfo.dataDir,
                "shared_prefs/$PREFS_NAME.xml",
            )
            // Checking for the file first means merely asking for the store never creates the
            // preferences file; without it, null is returned.
            return if (preferencesFile.isFile) instanceProvider(applicationContext) else null
        }
    }
}
