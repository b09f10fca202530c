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

    // The ringtone detail screen (G2) ------------------------------------------------------------
    /** Whether the "download it first" hint may still show (it shows once). */
    fun shouldShowToastNeedDownload(): Boolean = prefs.getBoolean("toastNeedDownload", true)

    fun markToastNeedDownloadShown() {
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
}
