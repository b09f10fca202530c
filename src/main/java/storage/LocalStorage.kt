package storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The key-value store of the earlier app version: one SharedPreferences file, named after this class
 * as the app's other stores are.
 */
class LocalStorage @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences(LocalStorage::class.java.simpleName, Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /** The category the user last opened (stored by the screens under "currentCategory"). */
    fun getCurrentCategory(): String = getString("currentCategory") ?: ""

    /** The e-mail address the user last gave with a feedback (the feedback and report dialogs). */
    fun saveEmail(email: String) {
        prefs.edit().putString("email", email).apply()
    }

    fun getEmail(): String = getString("email") ?: ""

    /** A language was chosen (stored under "language"); the screens then apply it, else the device's. */
    fun isLanguageSelected(): Boolean = getString("language") != null

    fun getLanguage(): String = getString("language") ?: ""
}
