/*
 * Keeps the app's settings, counters and small histories in one preferences store, exposing each
 * as a property delegated to a typed helper from BasePreferences that binds it to a key string and
 * a default. Most properties are plain reads and writes of one key. A few methods build on them:
 * the IAP server address is derived from the stored server value and handed to the billing
 * preferences, and recent content ids and hashtags are kept as short comma-joined lists. The
 * suspend updaters move to Dispatchers.IO before reading and rewriting a stored value.
 */
package app.prefs2

import android.content.Context
import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.db.entity.Hashtag
import java.net.MalformedURLException
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import billing.prefs.BillingPresenter

/**
 * Passes DEFAULT_SHARED_PREF_NAME to BasePreferences, so every property below reads and writes one
 * shared preferences file.
 */
class AppPreferencesHelper @Inject constructor(context: Context) :
    BasePreferences(context, DEFAULT_SHARED_PREF_NAME) {

    /**
     * The key strings here are what is actually persisted, so renaming a constant is harmless but
     * changing its string value leaves the earlier stored value behind and the property falls back
     * to its default.
     */
    companion object {
        private const val DEFAULT_SHARED_PREF_NAME = "ringtone"

        private const val KEY_MonitoringEnpoint = "endpoint_key"

        private const val KEY_Country = "setting_country"
        private const val KEY_IsActiveServer = "getfulldata"
        private const val KEY_NumberRingtoneHome = "numberRingtoneHome"
        private const val KEY_DataNewFromServer = "default_online_cache_data_new"
        private const val KEY_WaitingFirstOpen = "waitingFirstOpen"
        private const val KEY_FirstOpenTime = "FirstOpenTime"
        private const val KEY_LastOpenTime = "LastOpenTime"

        private const val KEY_Default_Ringtone = "default_ringtone_uri"
        private const val KEY_Default_Notify = "default_notify_ringtone_uri"
        private const val KEY_Default_Alarm = "default_alarm_uri"
        private const val KEY_DidChooseLanguage = "didChooseLanguage"

        private const val KEY_ShowRewardAdsCount = "showRewardAdsCount"
        private const val KEY_REWARD_COUNT =
            "reward_count"
        private const val KEY_LIST_ID_RINGTONE =
            "list_id_ringtone"
        private const val KEY_SHOW_TOAST_FIRST_OPEN = "show_toast_first_open"

        private const val KEY_Rate_App = "rate_app_key"
        private const val KEY_LastPushNotification10m =
            "lastPushNotify10m" //last time push notify 10m
        private const val KEY_LastPushNotification30m =
            "lastPushNotify30m" //last time push notify 30m
        private const val KEY_ShowNotification = "on_notify"
        private const val KEY_ShowIncomingCallTheme = "show_incoming_call_theme"
        private const val KEY_LastOpenTimeScheduleNotify =
            "LastOpenTimeScheduleNotify"//last time open app

        private const val KEY_IsFirstOpenApp = "FirstOpenApp" //first open app
        private const val KEY_CountReopenApp = "count_reopen_app"

        private const val KEY_EMAIL_REQUEST = "email_request"
        private const val KEY_COUNT_SHOW_PRE_PERMISSION_NOTIFY =
            "countShowPrePermissionNotify"
        private const val KEY_SHOW_EXPLAIN_PERMISSION_NOTIFY =
            "showExplainPermissionNotify"
        private const val KEY_LastOpenApp = "lastOpenApp"

        private const val KEY_User_City = "city"
        private const val KEY_User_Profile = "profileUserNew"
        private const val KEY_User_FcmToken = "fcmToken"
        private const val KEY_User_Age = "ageUser"
        private const val KEY_BlockAds = "blockAds"
        private const val KEY_CountOpenIAPHome = "countOpenIapHome"
        private const val KEY_CountShowMoreApp = "countShowMoreApp"
        private const val KEY_LastTimeShowIAP = "lastTimeShowIap"
        private const val KEY_IsVipUser = "isVipUser"

        private const val KEY_SHOW_ALERT_INVITE_LOGIN = "showAlertInviteLogin"
        private const val KEY_LAST_SHOW_ALERT_INVITE_LOGIN = "lastShowAlertInviteLogin"
        private const val KEY_IS_SHOW_DIALOG_CONTACT_SUPPORT = "isShowDialogContactSupport"

        private const val KEY_COUNT_SHOW_DIALOG_NO_ADS = "countShowDialogNoAds"
        private const val KEY_CAN_SHOW_DIALOG_NO_ADS = "canShowDialogNoAds"
        private const val KEY_LANGUAGE_CODE = "languageCode"
        private const val KEY_MOOD_RINGTONE = "moodRingtone"

        private const val KEY_DEVICE_RATIO_VALUE = "deviceRatioValue"
        private const val KEY_DEFAULT_SERVER = "server"
        private const val KEY_IsTrackingLoadAPI = "supportTrackingLoadApi"
        private const val KEY_IsTrackingLoadConfig = "supportTrackingLoadConfig"
        private const val KEY_IsTrackingLoadCountry = "supportTrackingLoadCountry"

        private const val KEY_FACEBOOK_DEVICE_ID = "deviceId"
        private const val KEY_FACEBOOK_NETWORK = "network"
        private const val KEY_FACEBOOK_AD_GROUP = "adGroup"
        private const val KEY_FACEBOOK_CAMPAIGN = "campaign"

        private const val KEY_ListIdPlay = "listIdPlay"
        private const val KEY_ListIdDown = "listIdDown"

        private const val KEY_CountDownloadInDay = "countDownloadInDay"
        private const val KEY_CountPlayInDay = "countPlayInDay"
        private const val KEY_maxPlayInDay = "maxPlayInDay"
        private const val KEY_totalCountPlay = "totalCountPlay"
        private const val KEY_totalCountDown = "totalCountDown"
        private const val KEY_totalCountFavorite = "totalCountFavorite"
        private const val KEY_totalCountSet = "totalCountSet"
        private const val KEY_hashtagsDownloaded = "hashtagsDownloaded"
        private const val KEY_idsDown = "contentIdsDownloaded"
        private const val KEY_hashtagsFavorite = "hashtagsFavorites"

        private const val KEY_LastSettingId = "lastSettingId"
        private const val KEY_LastFavoriteId = "lastFavoriteId"
        private const val KEY_LastTimeShowDialogSaleOff = "lastTimeShowDialogSaleOff"
        private const val KEY_SessionCount = "sessionCount"
        private const val KEY_USER_EMAIL_REQUEST = "userEmailRequest"
        private const val KEY_USER_EMAIL = "userEmail"
        private const val KEY_REQUESTED_RINGTONES = "requestedRingtones"

        private const val KEY_SHOW_CHECKBOX_NOTIFY_EMAIL = "showCheckboxNotifyEmail"

        private const val KEY_USER_TRIAL_REQUEST_MONTH = "userTrialRequestMonth"
        private const val KEY_TIME_BUY_REQUEST_TRIAL_MONTH = "timeBuyRequestTrialMonth"

        private const val KEY_LAST_REQUEST_ORDER_ID = "lastRequestOrderId"
    }

    /**
     * With the stored value absent, each delegated property returns the default given beside its
     * key, for example "OT" for country and 0 for the counters.
     */
    var monitoringEndpoint: String by stringPref(KEY_MonitoringEnpoint, "")
    var country: String by stringPref(KEY_Country, "OT")
    var isActiveServer: Boolean by booleanPref(KEY_IsActiveServer, false)
    var numberRingtoneHome: Int by intPref(KEY_NumberRingtoneHome, 0)
    var ringtoneHomeCache: String by stringPref(KEY_DataNewFromServer, "")
    var waitingFirstOpen: Long by longPref(KEY_WaitingFirstOpen, 120)
    var firstOpenTime: Long by longPref(KEY_FirstOpenTime, 0)
    var lastOpenTime: Long by longPref(KEY_LastOpenTime, 0)
    // Whether the user's country records these events (set at the start from the remote config).
    private var recordLoadConfigPref: Boolean by booleanPref("recordLoadConfig", true)
    private var recordLoadApiPref: Boolean by booleanPref("recordLoadApi", true)
    private var recordLoadCountryPref: Boolean by booleanPref("recordLoadCountry", true)
    private var recordFailApiPref: Boolean by booleanPref("recordFailApi", true)
    private var defaultCountryPref: String by stringPref("defaultCountry", "")
    /**
     * Each setter/getter pair wraps one private delegated property, so callers never touch these
     * keys directly; they use keys such as "recordLoadApi", apart from the supportTracking* keys
     * further down, so the two groups are stored independently.
     */
    fun setRecordLoadConfig(record: Boolean) { recordLoadConfigPref = record }
    fun isRecordLoadConfig(): Boolean = recordLoadConfigPref
    fun setRecordLoadApi(record: Boolean) { recordLoadApiPref = record }
    fun isRecordLoadApi(): Boolean = recordLoadApiPref
    fun setRecordLoadCountry(record: Boolean) { recordLoadCountryPref = record }
    fun isRecordLoadCountry(): Boolean = recordLoadCountryPref
    fun setRecordFailApi(record: Boolean) { recordFailApiPref = record }
    fun isRecordFailApi(): Boolean = recordFailApiPref
    fun setDefaultCountry(country: String) { defaultCountryPref = country }
    fun getDefaultCountry(): String = defaultCountryPref
    /** The IAP server that the billing preferences hold. */
    fun getDomainHaIap(billingPreferences: billing.prefs.BillingPresenter): String = billingPreferences.iAPServer ?: ""
    /**
     * The primary and secondary ad preference strings start as empty strings and change only
     * through the setters below.
     */
    private var adPrefPrimaryPref: String by stringPref("adPrefPrimary", "")
    private var adPrefSecondaryPref: String by stringPref("adPrefSecondary", "")
    fun getAdPrefPrimary(): String = adPrefPrimaryPref
    fun setAdPrefPrimary(pref: String) { adPrefPrimaryPref = pref }
    fun getAdPrefSecondary(): String = adPrefSecondaryPref
    fun setAdPrefSecondary(pref: String) { adPrefSecondaryPref = pref }
    var default_ringtone_uri: String by stringPref(KEY_Default_Ringtone, "")
    var default_notify_ringtone_uri: String by stringPref(KEY_Default_Notify, "")
    var default_alarm_uri: String by stringPref(KEY_Default_Alarm, "")
    var didChooseLanguage: Boolean by booleanPref(KEY_DidChooseLanguage, false)
    var showRewardAdsCount: Int by intPref(KEY_ShowRewardAdsCount, 0)
    var rewardCountConfig: Int by intPref(KEY_REWARD_COUNT, 0)
    /**
     * Stored as a string set under its own key; the delegate is given no explicit default here.
     */
    var listIdRingtoneReward: MutableSet<String> by stringSetPref(KEY_LIST_ID_RINGTONE)
    var showToastFirstOpen: Boolean by booleanPref(KEY_SHOW_TOAST_FIRST_OPEN, false)
    var rateApp: Boolean by booleanPref(KEY_Rate_App, false)
    var lastPushNotify10m: Long by longPref(KEY_LastPushNotification10m, 0)
    var lastPushNotify30m: Long by longPref(KEY_LastPushNotification30m, 0)
    var showNotification: Boolean by booleanPref(KEY_ShowNotification, true)
    var showIncomingCallTheme: Boolean by booleanPref(KEY_ShowIncomingCallTheme, true)
    /**
     * The default argument is evaluated when this helper's delegate is created, so an unset value
     * reads as the creation time of this object rather than a fixed number.
     */
    var lastOpenTimeScheduleNotify: Long by longPref(
        KEY_LastOpenTimeScheduleNotify,
        System.currentTimeMillis()
    )

    /**
     * Defaults to true, so a fresh install reads as a first open until something stores false.
     */
    var firstOpenApp: Boolean by booleanPref(KEY_IsFirstOpenApp, true)

    var countReopenApp: Int by intPref(KEY_CountReopenApp, 0)

    var emailRequest: String by stringPref(KEY_EMAIL_REQUEST, "")

    var countShowPrePermissionNotify: Int by intPref(
        KEY_COUNT_SHOW_PRE_PERMISSION_NOTIFY,
        0
    )
    var isShowExplainPermissionNotify: Boolean by booleanPref(
        KEY_SHOW_EXPLAIN_PERMISSION_NOTIFY,
        false
    )

    var lastShowWelcome: Long by longPref(
        KEY_LastOpenApp,
        0L
    )

    var city: String by stringPref(KEY_User_City, "OT")
    var profileUserNew: String by stringPref(KEY_User_Profile, "")
    var fcmToken: String by stringPref(KEY_User_FcmToken, "")
    var ageUser: String by stringPref(KEY_User_Age, "")
    var blockAds: Boolean by booleanPref(KEY_BlockAds, false)
    var isShowDialogContactSupport: Boolean by booleanPref(
        KEY_IS_SHOW_DIALOG_CONTACT_SUPPORT,
        false
    )

    var countOpenIapHome: Int by intPref(KEY_CountOpenIAPHome, 0)
    var countShowMoreApp: Int by intPref(KEY_CountShowMoreApp, 0)
    var lastTimeShowIap: Long by longPref(KEY_LastTimeShowIAP, 0L)
    var isVipUser: Boolean by booleanPref(KEY_IsVipUser, false)

    var server: String by stringPref(
        KEY_DEFAULT_SERVER,
        ""
    )

    var showAlertInviteLogin: Boolean by booleanPref(KEY_SHOW_ALERT_INVITE_LOGIN, true)
    var lastShowAlertInviteLogin: Long by longPref(KEY_LAST_SHOW_ALERT_INVITE_LOGIN, 0L)

    var countShowDialogNoAds: Int by intPref(
        KEY_COUNT_SHOW_DIALOG_NO_ADS,
        0
    )

    var canShowDialogNoAds: Boolean by booleanPref(
        KEY_CAN_SHOW_DIALOG_NO_ADS,
        false
    )

    var languageCode: String by stringPref(KEY_LANGUAGE_CODE, "")

    /**
     * No default is passed, so the empty-value behaviour comes from stringPref's own default.
     */
    var moodRingtone: String by stringPref(KEY_MOOD_RINGTONE)

    var deviceRatioValue: String by stringPref(KEY_DEVICE_RATIO_VALUE, "")

    /**
     * These three keys differ from the record* keys above, so setting one group does not change
     * the other.
     */
    var supportTrackingLoadApi: Boolean by booleanPref(KEY_IsTrackingLoadAPI, true)
    var supportTrackingLoadConfig: Boolean by booleanPref(KEY_IsTrackingLoadConfig, true)
    var supportTrackingLoadCountry: Boolean by booleanPref(KEY_IsTrackingLoadCountry, true)

    var deviceId: String by stringPref(KEY_FACEBOOK_DEVICE_ID, "")

    var network: String by stringPref(KEY_FACEBOOK_NETWORK, "")

    var adGroup: String by stringPref(KEY_FACEBOOK_AD_GROUP, "")

    var campaign: String by stringPref(KEY_FACEBOOK_CAMPAIGN, "")

    /**
     * Holds ids as one comma-joined string built by appendListIdPlay.
     */
    var listIdPlay: String by stringPref(KEY_ListIdPlay, "")

    /**
     * Always adds a comma before the id, so starting from the empty default the stored text begins
     * with a comma, for example ",a" and then ",a,b".
     */
    fun appendListIdPlay(id: String) {
        listIdPlay += ",$id"
    }

    /**
     * Comma-joined download ids, grown by appendListIdDown in the same way as listIdPlay.
     */
    var listIdDown: String by stringPref(KEY_ListIdDown, "")

    fun appendListIdDown(id: String) {
        listIdDown += ",$id"
    }

    /**
     * An empty id is treated as not downloaded; any other id is reported as not downloaded only
     * when the stored text does not contain it.
     */
    fun isNotInListDown(id: String): Boolean {
        return if (id.isEmpty()) {
            true
        } else {
            !listIdDown.contains(id)
        }
    }

    var countDownloadInDay: Int by intPref(KEY_CountDownloadInDay, 0)
    var countPlayInDay: Int by intPref(KEY_CountPlayInDay, 0)
    /**
     * The daily play limit reads as 300 until another value is stored.
     */
    var maxPlayInDay: Int by intPref(KEY_maxPlayInDay, 300)
    var totalCountPlay: Int by intPref(KEY_totalCountPlay, 0)
    var totalCountDown: Int by intPref(KEY_totalCountDown, 0)
    var totalCountFavorite: Int by intPref(KEY_totalCountFavorite, 0)
    var totalCountSet: Int by intPref(KEY_totalCountSet, 0)

    var hashtagsDownloaded: String by stringPref(KEY_hashtagsDownloaded)
    var contentIdsDownloaded: String by stringPref(KEY_idsDown)

    var hashtagsFavorites: String by stringPref(KEY_hashtagsFavorite)

    var lastSettingId: String by stringPref(KEY_LastSettingId)
    var lastFavoriteId: String by stringPref(KEY_LastFavoriteId)
    var lastTimeShowDialogSaleOff: Long by longPref(KEY_LastTimeShowDialogSaleOff, 0L)

    var sessionCount: Int by intPref(KEY_SessionCount, 0)
    var userEmailRequest: String by stringPref(KEY_USER_EMAIL_REQUEST, "")
    var userEmail: String by stringPref(KEY_USER_EMAIL, "")
    var requestedRingtones: Int by intPref(KEY_REQUESTED_RINGTONES, 0)

    var showCheckboxNotifyEmail: Boolean by booleanPref(KEY_SHOW_CHECKBOX_NOTIFY_EMAIL, true)

    // Read-side names that the session, the repositories and the interceptor use: each reads the
    // same stored value as the setting without the 2.
    val countPlayInDay2: Int get() = countPlayInDay
    val maxPlayInDay2: Int get() = maxPlayInDay
    val sessionCount2: Int get() = sessionCount
    val totalCountFavorite2: Int get() = totalCountFavorite
    val totalCountPlay2: Int get() = totalCountPlay
    val totalCountSet2: Int get() = totalCountSet
    val fcmToken2: String get() = fcmToken
    val userEmailRequest2: String get() = userEmailRequest
    val country2: String get() = country
    val campaign2: String get() = campaign
    val isActiveServer2: Boolean get() = isActiveServer
    val ageUser2: String get() = ageUser

    var userTrialRequestMonth: Boolean by booleanPref(KEY_USER_TRIAL_REQUEST_MONTH, false)
    /**
     * Reads as -1 until a time is stored, which separates "never set" from any stored time.
     */
    var timeBuyRequestTrialMonth: Long by longPref(KEY_TIME_BUY_REQUEST_TRIAL_MONTH, -1)

    var lastRequestOrderId: String by stringPref(KEY_LAST_REQUEST_ORDER_ID, "")

    /**
     * Falls back to a fixed default address when the stored server is empty or cannot be parsed;
     * only the success path saves the result into the billing preferences. Example: a server value
     * made of a scheme and host followed by the path /rest/x keeps the text before /rest/x and
     * appends /iap-subcription/rest/.
     */
    fun buildIapServerUrl(billingPreferences: BillingPresenter): String {
        var iapServerUrl = "https://iap-server.example/iap-subcription/rest/"
        try {
            var preFix = ""
            // An empty server skips parsing and the billing save, returning the fixed default at
            // once.
            if (server.isEmpty()) {
                AppLog.logDebug("iap server empty")
                return "https://iap-server.example/iap-subcription/rest/"
            } else {
                preFix = server
            }
            // URL throws MalformedURLException for text it cannot parse, which the catch below
            // turns into the default result.
            val url = URL(preFix)
            val path = url.path // restName
            // Finds where the parsed path starts inside the original text (case-sensitive), so
            // everything before it is the scheme and host part.
            val endIndex: Int = preFix.indexOf(path, 0, false) // server endIndex
            preFix = preFix.substring(0, endIndex)
            // The rebuilt address is assigned only after the substring succeeds, so an exception
            // here leaves iapServerUrl at its initial default.
            iapServerUrl = "$preFix/iap-subcription/rest/"
            // Persisting happens after the address is built, so the billing preferences never
            // receive a partial value.
            billingPreferences.saveIapServerUrl(iapServerUrl)
            AppLog.logInfo("iap >>>> getIAPServerUrl: $iapServerUrl")
        } catch (e: MalformedURLException) {
            AppLog.logDebug("iap Error get haServer")
        } catch (e: NullPointerException) {
            AppLog.logDebug("iap Error get haServer")
        } catch (e: StringIndexOutOfBoundsException) {
            AppLog.logDebug("iap Error get haServer")
        }
        return iapServerUrl
    }

    /**
     * Reads the stored count, adds one and writes it back on the IO dispatcher; the block's value
     * is the assignment's Unit.
     */
    suspend fun updateRequestRingCount() = withContext(Dispatchers.IO) {
        requestedRingtones += 1
    }

    //=============================== hashtag & content-id DOWNLOADED ===============================
    /**add content id vao list lastest download
     *
     * @param contentId contentId of lastest item
     */
    suspend fun updateContentIdsDownloaded(contentId: String) = withContext(Dispatchers.IO) {
        // Splits the stored list, trims each entry and drops empties and any copy of the new id,
        // so the new id appears only once after it is re-added.
        val oldIds: List<String> = (contentIdsDownloaded ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() && it != contentId }

        val trimmed = oldIds.toMutableList()
        // Keeps at most four older ids so that appending the new one gives at most five, newest
        // last. Example: stored "a,b,c,d,e" with new id "f" drops "a" and stores "b,c,d,e,f"; with
        // new id "c" the list is "a,b,d,e", nothing is dropped and it stores "a,b,d,e,c".
        val excess = trimmed.size - 4
        if (excess > 0) {
            // Clearing the front sublist removes the oldest entries in place from the mutable
            // copy.
            trimmed.subList(0, excess).clear()
        }
        trimmed.add(contentId)

        contentIdsDownloaded = trimmed.joinToString(",")
        AppLog.logInfo("RT-3096 updateContentIdsDownloaded: $contentIdsDownloaded")
    }

    /**add hashtag vao list lastest download
     *
     * @param hashtags hashtag of lastest item
     */
    suspend fun updateHashtagDownloaded(hashtags: List<Hashtag>) = withContext(Dispatchers.IO) {
        // The 5 is only an initial capacity; the size checks below are what cap the list at five
        // tags.
        val recentDown = ArrayDeque<String>(5)

        (hashtagsDownloaded ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .forEach { tag ->
                if (!recentDown.contains(tag)) {
                    // Rebuilding from storage skips repeats and drops the oldest entry once five
                    // are held, so even a longer or duplicated stored string loads as at most five
                    // distinct tags.
                    if (recentDown.size == 5) recentDown.removeFirst()
                    recentDown.addLast(tag)
                }
            }

        // New tags are trimmed and empty ones skipped before being merged into the loaded list.
        hashtags.map { it.hashtag.trim() }
            .filter { it.isNotEmpty() }
            .forEach { tag ->
                if (!recentDown.remove(tag) && recentDown.size == 5) {
                    recentDown.removeFirst()
                }
                recentDown.addLast(tag)
            }

        // Writes the merged list back as one comma-joined string, oldest first.
        hashtagsDownloaded = recentDown.joinToString(",")
        AppLog.logInfo("RT-3096 hashtagsDownloaded: $hashtagsDownloaded")
    }

    /**add hashtag vao list lastest favorite
     *
     * @param hashtags hashtag of lastest item
     */
    suspend fun updateHashtagFavorite(hashtags: List<Hashtag>) = withContext(Dispatchers.IO) {
        // Same five-tag recent list as the downloaded hashtags, kept under the favorites key
        // instead.
        val hashtagsBookmark = ArrayDeque<String>(5)

        (hashtagsFavorites ?: "")
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .forEach { tag ->
                if (!hashtagsBookmark.contains(tag)) {
                    // Loads stored favorites without repeats, keeping the last five distinct tags.
                    if (hashtagsBookmark.size == 5) hashtagsBookmark.removeFirst()
                    hashtagsBookmark.addLast(tag)
                }
            }

        hashtags.map { it.hashtag.trim() }
            .filter { it.isNotEmpty() }
            .forEach { tag ->
                if (!hashtagsBookmark.remove(tag)) {
                    if (hashtagsBookmark.size == 5) hashtagsBookmark.removeFirst()
                }
                hashtagsBookmark.addLast(tag)
            }

        // Stores the result oldest first, so the last entry is the most recently favorited tag.
        hashtagsFavorites = hashtagsBookmark.joinToString(",")
        AppLog.logInfo("RT-3096 hashtagsFavorites: $hashtagsFavorites")
    }

    // The onboarding's second intro page shows the call-theme copy while this is set.
    var callThemeMode: Boolean by booleanPref("callThemeMode", false)
    /**
     * Returns the same stored value as callThemeMode.
     */
    fun isCallThemeMode(): Boolean = callThemeMode
}
