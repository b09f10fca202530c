package storage

import android.content.Context
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.HomeScreenType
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

    // The settings, account and personalization screens (G2) ------------------------------------
    /** Whether notifications are on: the live app's switch (AppPreferencesHelper.showNotification). */
    fun isNotificationEnabled(): Boolean = MainApplication.getInstance().preferencesHelper.showNotification

    fun setNotificationEnabled(enabled: Boolean) {
        MainApplication.getInstance().preferencesHelper.showNotification = enabled
    }

    /** The FCM topics this install is subscribed to. */
    fun savedTopics(): Set<String> = prefs.getStringSet("savedTopics", null) ?: emptySet()

    fun saveTopics(topics: Set<String>) {
        prefs.edit().putStringSet("savedTopics", topics).apply()
    }

    /** Turns on debug logging for the rest of the process (the settings title tapped ten times). */
    fun activateLogger() {
        debug.DebugTools.enableLogcat()
    }

    /** The system sounds saved before the app first set any (the live app's default_*_uri). */
    fun ringtoneUri(): String = MainApplication.getInstance().preferencesHelper.default_ringtone_uri

    fun notificationUri(): String = MainApplication.getInstance().preferencesHelper.default_notify_ringtone_uri

    fun alarmUri(): String = MainApplication.getInstance().preferencesHelper.default_alarm_uri

    fun setLoggedIn(loggedIn: Boolean) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply()
    }

    /** The picture the user chose as avatar (a file path), or null. */
    fun getAvatarPath(): String? = getString("avatarPath")

    /** The home tab to open on (0 wallpaper, 1 ringtone). */
    fun saveHomeTab(tab: Int) {
        prefs.edit().putInt("homeTab", tab).apply()
    }

    /** The kind of home screen last shown (stored by its name; RINGTONE until one is stored). */
    val homeScreenType: HomeScreenType
        get() = HomeScreenType.values().firstOrNull { it.name == getString("homeScreenType") } ?: HomeScreenType.RINGTONE
}
