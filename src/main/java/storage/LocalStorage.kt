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
class LocalStorage @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The file is named "LocalStorage", so renaming the class renames the file and loses
     * everything stored.
     */
    private val prefs = context.getSharedPreferences(LocalStorage::class.java.simpleName, Context.MODE_PRIVATE)

    /**
     * Null when the key is absent; the getters below turn that into "" where they need a value.
     */
    fun getString(key: String): String? = prefs.getString(key, null)

    fun remove(key: String) {
        // apply writes to disk in the background, but reads in this process see the change at
        // once.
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
        // Writes the live app's preference, not this file, so the live app's settings see the
        // change.
        MainApplication.getInstance().preferencesHelper.showNotification = enabled
    }

    /** The FCM topics this install is subscribed to. */
    fun savedTopics(): Set<String> = prefs.getStringSet("savedTopics", null) ?: emptySet()

    fun saveTopics(topics: Set<String>) {
        // Replaces the whole stored set. Build the new set from a copy, because the set
        // savedTopics returns must not be modified.
        prefs.edit().putStringSet("savedTopics", topics).apply()
    }

    /** Turns on debug logging for the rest of the process (the settings title tapped ten times). */
    fun activateLogger() {
        // Nothing is written to the preferences here.
        debug.DebugTools.enableLogcat()
    }

    /** The system sounds saved before the app first set any (the live app's default_*_uri). */
    fun ringtoneUri(): String = MainApplication.getInstance().preferencesHelper.default_ringtone_uri

    /**
     * Read from AppPreferencesHelper like ringtoneUri, not from this file.
     */
    fun notificationUri(): String = MainApplication.getInstance().preferencesHelper.default_notify_ringtone_uri

    fun alarmUri(): String = MainApplication.getInstance().preferencesHelper.default_alarm_uri

    fun setLoggedIn(loggedIn: Boolean) {
        prefs.edit().putBoolean("loggedIn", loggedIn).apply()
    }

    /** The picture the user chose as avatar (a file path), or null. */
    fun getAvatarPath(): String? = getString("avatarPath")

    /** The home tab to open on (0 wallpaper, 1 ringtone). */
    fun saveHomeTab(tab: Int) {
        // Stored as given; nothing here checks that it is 0 or 1.
        prefs.edit().putInt("homeTab", tab).apply()
    }

    /** The kind of home screen last shown (stored by its name; RINGTONE until one is stored). */
    val homeScreenType: HomeScreenType
        get() = HomeScreenType.values().firstOrNull { it.name == getString("homeScreenType") } ?: HomeScreenType.RINGTONE
    // ---- the notification-permission prompt (PermissionNotifyDialogV2): held in memory, written by save() ----

    /** The prompt's state: 0 none, -1 denied, 10 stopped by the counters, 11 explain declined. */
    var state: Int = prefs.getInt("state", 0)

    /** How many times the app's own prompt was shown. */
    var countShowDialog: Int = prefs.getInt("countShowDialog", 0)

    /** The system prompts left; the prompt may ask the system again while it is not negative. */
    var countShowSystem: Int = prefs.getInt("countShowSystem", 1)

    /** Writes the prompt's state and counters. */
    fun save() {
        // Only save() persists state and the two counters, so changes made without it are lost on
        // restart. These fields are read from the file once, when this object is created.
        prefs.edit().putInt("state", state).putInt("countShowDialog", countShowDialog)
            .putInt("countShowSystem", countShowSystem).apply()
    }

    /** The explain dialog comes with the first shown prompt (countShowDialog is set to 1 there). */
    fun hasShownExplain(): Boolean = countShowDialog > 0

    /** How many times the permission prompt was opened. */
    var openTime: Int
        get() = prefs.getInt("openTime", 0)
        set(value) = prefs.edit().putInt("openTime", value).apply()

    /** How many times the system permission request was launched. */
    var requestCount: Int
        get() = prefs.getInt("requestCount", 0)
        set(value) = prefs.edit().putInt("requestCount", value).apply()

    // ---- the splash, language and survey dialogs ----

    fun setIntroCompleted() {
        prefs.edit().putBoolean("introCompleted", true).apply()
    }

    fun setLanguage(language: String?) {
        // A null language removes the key, which makes isLanguageSelected false again.
        prefs.edit().putString("language", language).apply()
    }

    fun setAgeRange(ageRange: Int) {
        prefs.edit().putInt("ageRange", ageRange).apply()
    }

    fun markSurveyDone() {
        prefs.edit().putBoolean("surveyDone", true).apply()
    }

    /** Drops every stored value. */
    fun clear() {
        // The in-memory prompt fields are reset as well; otherwise a later save() would write the
        // old values back. countShowSystem returns to its default of 1. Values kept in
        // AppPreferencesHelper are not cleared.
        prefs.edit().clear().apply()
        state = 0
        countShowDialog = 0
        countShowSystem = 1
    }

    // ---- the confirm dialogs' "don't ask again" boxes ----

    fun setConfirmDialogChecked(checked: Boolean) {
        prefs.edit().putBoolean("confirmDialogChecked", checked).apply()
    }

    fun setDeleteConfirmChecked(checked: Boolean) {
        prefs.edit().putBoolean("deleteConfirmChecked", checked).apply()
    }

    // ---- the user's name (EditUserFragment), the search setting and the push token ----

    fun getFirstName(): String = getString("firstName") ?: ""

    fun saveFirstName(name: String) {
        prefs.edit().putString("firstName", name).apply()
    }

    fun getLastName(): String = getString("lastName") ?: ""

    fun saveLastName(name: String) {
        prefs.edit().putString("lastName", name).apply()
    }

    /**
     * False until "wifiOnly" is stored; nothing in this class writes it.
     */
    fun isWifiOnly(): Boolean = prefs.getBoolean("wifiOnly", false)

    // The ringtone detail screen (G2) ------------------------------------------------------------
    /** Whether the "download it first" hint may still show (it shows once). */
    fun shouldShowToastNeedDownload(): Boolean = prefs.getBoolean("toastNeedDownload", true)

    fun markToastNeedDownloadShown() {
        // After this call the hint never shows again, until clear().
        prefs.edit().putBoolean("toastNeedDownload", false).apply()
    }

    /** That a ringtone was set as the message (notification) sound. */
    fun markMessageRingtoneSet() {
        prefs.edit().putBoolean("messageRingtoneSet", true).apply()
    }

    /** The step of the reminders scheduled after a ringtone is set (0 until the first one is set). */
    fun getNotifyDynamicStep(): Int = prefs.getInt("notifyDynamicStep", 0)

    fun setNotifyDynamicStep(step: Int) {
        prefs.edit().putInt("notifyDynamicStep", step).apply()
    }

    /** Whether the reminder to check the ringtone settings is already scheduled. */
    fun isNotifySettingScheduled(): Boolean = prefs.getBoolean("notifySettingScheduled", false)

    /** How the watch-ad prompt shows (1: the first-time prompt may show). */
    fun getRewardPopupMode(): Int = prefs.getInt("rewardPopupMode", 0)

    /** Rewarded ads earned, counted for the no-ads offer, and whether the offer is to show. */
    fun getNoAdsDialogCounter(): Int = prefs.getInt("noAdsDialogCounter", 0)

    fun setNoAdsDialogCounter(count: Int) {
        prefs.edit().putInt("noAdsDialogCounter", count).apply()
    }

    fun shouldShowDialogNoAds(): Boolean = prefs.getBoolean("showDialogNoAds", false)

    fun setShowDialogNoAds(show: Boolean) {
        prefs.edit().putBoolean("showDialogNoAds", show).apply()
    }
    /** A language was chosen (stored under "language"); the screens then apply it, else the device's. */
    fun isLanguageSelected(): Boolean = getString("language") != null

    /**
     * "" when no language was chosen. isLanguageSelected tells that case apart from a stored "".
     */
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
        // Replaces the whole string, so append to getUnlockedHashtags to keep the earlier
        // hashtags.
        prefs.edit().putString("unlockedHashtags", hashtags).apply()
    }

    /** When the free trial began (ms), 0 when none runs. */
    fun getTrialStartTime(): Long = prefs.getLong("trialStartTime", 0L)

    fun setTrialStartTime(time: Long) {
        // Pass 0 to mark that no trial runs.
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
        // Stored by enum name, so renaming a constant makes homeScreenType fall back to RINGTONE.
        prefs.edit().putString("homeScreenType", type.name).apply()
    }

    // Values the live app keeps in its AppPreferencesHelper: read there.
    private val appPreferences
        get() = com.raltavo.entertainment.freeringtone.MainApplication.getInstance().getAppPreferences()

    /** The app is opened for the first time. */
    fun isFirstOpen(): Boolean = appPreferences.firstOpenApp

    /**
     * Read from AppPreferencesHelper on every call, not stored here.
     */
    fun getCountry(): String = appPreferences.country

    fun getFcmToken(): String = appPreferences.fcmToken

    /** How many times the app has been opened again. */
    fun getOpenAppCount(): Int = appPreferences.countReopenApp

    /** The age range the user gave, as setAgeRange stored it (0 when none). */
    fun getAgeRange(): Int = prefs.getInt("ageRange", 0)

    /** The home list was loaded before: any open after the first (the earlier version's home list asks it). */
    fun isDataLoaded(): Boolean = !isFirstOpen()
    // The earlier version's home screen (ui.home.HomeFragment) ---------------------------------
    /** When the daily prompt last showed (ms); 0 = never. */
    fun getLastDailyPromptTime(): Long = prefs.getLong("lastDailyPromptTime", 0L)

    /** The user profile kept as JSON; "" = none kept. */
    fun getUserProfileJson(): String = getString("userProfileJson") ?: ""

    /** Whether ads are shown (the live app's ads-blocked setting is off). */
    fun isShowAds(): Boolean = !appPreferences.blockAds
    // ---- the earlier version's detail screen (NotificationScheduler.scheduleSettingNotification) ----
    fun setNotifySettingScheduled(scheduled: Boolean) {
        // scheduleSettingNotification sets this right after enqueueing its reminder.
        prefs.edit().putBoolean("notifySettingScheduled", scheduled).apply()
    }
}
