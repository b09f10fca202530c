package base.framework.android.core.prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's default shared preferences. */
class PreferenceHelper private constructor(private val prefs: SharedPreferences) {
    fun getLong(key: String, default: Long): Long = prefs.getLong(key, default)

    /**
     * apply updates the in-memory value at once and writes to disk in the background.
     */
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    companion object {
        // The file name is the one the platform uses for default preferences; each call returns a
        // new wrapper around that file.
        @JvmStatic
        fun getInstance(context: Context) =
            PreferenceHelper(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    }
}
