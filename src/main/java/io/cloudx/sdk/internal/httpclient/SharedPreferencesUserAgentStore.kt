package io.cloudx.sdk.internal.httpclient

import android.content.Context
import android.content.SharedPreferences

/**
 * Default [UserAgentStore] backed by a small private [SharedPreferences] file, so a user agent
 * resolved in an earlier process can seed the current one.
 */
internal class SharedPreferencesUserAgentStore(
    private val context: Context,
) : UserAgentStore {

    private fun prefs(): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun read(): String? =
        prefs().getString(KEY_USER_AGENT, null)?.takeIf { it.isNotBlank() }

    override fun write(userAgent: String) {
        // The disk write is not awaited.
        prefs().edit().putString(KEY_USER_AGENT, userAgent).apply()
    }

    private companion object {
        /**
         * Renaming the file or key orphans any user agent persisted by earlier processes.
         */
        const val PREFS_NAME = "cloudx_user_agent"
        const val KEY_USER_AGENT = "webview_user_agent"
    }
}
