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

    // The home screens' own state (ui.home: HomeFragment, RingFeaturedFragment, HomeRingtoneViewModel).

    /** The page of the home ringtone list loaded last (0 before any). */
    fun currentPage(): Int = prefs.getInt("currentPage", 0)

    fun saveCurrentPage(page: Int) {
        prefs.edit().putInt("currentPage", page).apply()
    }

    /** The hashtags of the collections unlocked by a rewarded ad, run together. */
    fun getUnlockedHashtags(): String = getString("unlockedHashtags") ?: ""

    fun setUnlockedHashtags(hashtags: String) {
        prefs.edit().putString("unlockedHashtags", hashtags).apply()
    }

    /** When the free trial began (ms), 0 when none runs. */
    fun getTrialStartTime(): Long = prefs.getLong("trialStartTime", 0L)

    fun setTrialStartTime(time: Long) {
        prefs.edit().putLong("trialStartTime", time).apply()
    }

    /** How many times home has shown the more-apps dialog. */
    fun getMoreAppShownCount(): Int = prefs.getInt("moreAppShownCount", 0)

    fun setMoreAppShownCount(count: Int) {
        prefs.edit().putInt("moreAppShownCount", count).apply()
    }

    fun setMoreAppShown(shown: Boolean) {
        prefs.edit().putBoolean("moreAppShown", shown).apply()
    }

    /** The home tab shown last. */
    fun setHomeScreenType(type: com.raltavo.entertainment.freeringtone.data.model.HomeScreenType) {
        prefs.edit().putString("homeScreenType", type.name).apply()
    }

    // Values the live app keeps in its AppPreferencesHelper: read there.
    private val appPreferences
        get() = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getAppPreferences()

    /** The app is opened for the first time. */
    fun isFirstOpen(): Boolean = appPreferences.firstOpenApp

    fun getCountry(): String = appPreferences.country

    fun getFcmToken(): String = appPreferences.fcmToken

    /** How many times the app has been opened again. */
    fun getOpenAppCount(): Int = appPreferences.countReopenApp

    /** The age range the user gave. */
    fun getAgeRange(): String = appPreferences.ageUser
}
