package com.raltavo.entertainment.freeringtone.data.repository

import android.content.Context
import app.config2.ConfigManager
import app.network.Result
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.data.model.DataMoodRingtone
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneInfo
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneID
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.data.model.ProcessRingStatus
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import network.ErrorMessages
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The ringtone server's lists outside categories and search: the home page (paged by ring-site
 * page id), the home fallback lists, collections, hashtags, moods, the more-apps list and the
 * user's ringtone requests. Lists are handed to callbacks; failures go to the error callback as
 * text.
 */
class RingtoneRepository(
    private val mobileId: String,
    private val apiClient: ApiClient,
    private val preferences: AppPreferencesHelper,
    private val appSession: HomeViewModel,
    private val configManager: ConfigManager<CommonInfo>,
    private val context: Context,
) {
    /**
     * These are getters, so every request reads the current locale, token and key rather than
     * values fixed at construction.
     */
    private val lang: String get() = RingtoneUrls.getInstance().locale
    private val token: String get() = SecurityToken.a.d()
    private val appId: String get() = appSession.secretKey

    /* ---------- home page paging ---------- */

    /** The ring-site page id the next home request asks for; 0 or -1 means there is no next page. */
    private var currentPage = 1
    private var cursor: String? = null
    /**
     * Set before the first suspension point, so a call that starts while this one waits on the
     * network returns at once.
     */
    private var loading = false
    private var homeRingtoneListener: ((HomeRingtoneInfo) -> Unit)? = null

    /** How many ringtones the home pages have delivered so far. */
    var ringtoneCount = 0
        /**
         * Only fetchHomePage adds to it.
         */
        private set

    fun getNextPage(): Int = currentPage
    fun setCurrentPage(page: Int) { currentPage = page }
    fun setPage(page: Int) = setCurrentPage(page)
    fun setLastPage() = setCurrentPage(-1)
    /** Marks the home pages as ended ([isLast]), or leaves the page as set. */
    fun setLastPage(isLast: Boolean) { if (isLast) setLastPage() }
    fun setCursor(cursor: String?) { this.cursor = cursor }
    fun setPageToken(token: String?) = setCursor(token)
    fun setLoading(loading: Boolean) { this.loading = loading }
    fun setHomeRingtoneListener(listener: ((HomeRingtoneInfo) -> Unit)?) { homeRingtoneListener = listener }

    /**
     * Loads the current home page and moves currentPage on to the page id the server returns (-1
     * when it returns none). An empty page or a failure gives HomePage(null) to the callback.
     * Only one load runs at a time: a call while one is loading does nothing.
     */
    suspend fun fetchHomePage(ringSite: Boolean, callback: (HomePage) -> Unit) {
        // Returns without invoking the callback, so a caller waiting for it at the last page or
        // during a load hears nothing.
        if (loading || currentPage == 0 || currentPage == -1) return
        loading = true
        try {
            val result = apiClient.getHomePageRingSite(
                currentPage.toString(), preferences.ageUser, preferences.hashtagsFavorites,
                preferences.campaign, "", lang, mobileId, token, appId
            )
            if (result is Result.Success) {
                // distinctBy keeps the first occurrence, so the earlier list wins. Global [a, b]
                // with trending [b, c] gives [a, b, c].
                val home = result.value.data
                // Order: global, campaign, then hashtag, top down, trending and new.
                val list = (home.global + home.campaign + home.hashtag + home.topdown + home.trending + home.new)
                    .distinctBy { it.id }
                // A missing or non-numeric page id gives -1, and "0" also ends paging through the
                // check above.
                currentPage = result.value.pageId.toIntOrNull() ?: -1
                // The page has already moved on here, so an empty page still advances to the next
                // one.
                if (list.isEmpty()) {
                    callback(HomePage(null, false))
                } else {
                    // Duplicates are only removed within one page, so a ringtone repeated on a
                    // later page is counted again.
                    ringtoneCount += list.size
                    callback(HomePage(list, false))
                }
            } else {
                // Result has only these two cases; the when-expressions in deliver and the request
                // calls need no else.
                AppLog.logDebug("RingtoneRepository fetchHomePage error: ${ErrorMessages.describe(result as Result.Failure)}")
                callback(HomePage(null, false))
            }
        } finally {
            // Cleared even when the request throws or the coroutine is cancelled; otherwise every
            // later load would return at once.
            loading = false
        }
        // Not reached when the request throws.
        AppLog.logInfo("RingtoneRepository fetchHomePage ringSite=$ringSite next=$currentPage")
    }

    /** Splash's form: the home page of the configured ring-site group. */
    suspend fun fetchHomePage(callback: (HomePage) -> Unit) =
        fetchHomePage(configManager.commonInfo.countrySupportDataRingSite.isNotEmpty(), callback)

    /**
     * The home fallback: the top-new, trending and top-down lists merged (no duplicates). The
     * result also goes to the listener set by setHomeRingtoneListener.
     */
    suspend fun fetchHomeRingtones(ringSite: Boolean, callback: (HomeRingtoneInfo) -> Unit) {
        val firstOpen = AppUtils.isFreshInstallWindow
        // The three requests run one after another, in this order; on duplicates, top-new wins
        // over trending, and trending over top-down.
        val lists = listOf(
            apiClient.getTopNewRingtone(lang, mobileId, token, appId, firstOpen),
            apiClient.getTrendingRingtone(lang, mobileId, token, appId, firstOpen),
            apiClient.getTopDownRingtone(lang, mobileId, token, appId, firstOpen),
        )
        // Failed lists are left out, so the result can be partial, or empty when all three fail.
        val ringtones = lists.filterIsInstance<Result.Success<com.raltavo.entertainment.freeringtone.data.model.RingtoneResponse>>()
            .flatMap { it.value.data }.distinctBy { it.id }
        // isFetchRingRetried is true when at least one of the three lists failed.
        val info = HomeRingtoneInfo(ringtones, isFetchRingRetried = lists.any { it is Result.Failure }, isS3Ringtones = false)
        AppLog.logInfo("RingtoneRepository fetchHomeRingtones ringSite=$ringSite size=${ringtones.size}")
        // The callback and the listener get the same info, callback first.
        callback(info)
        homeRingtoneListener?.invoke(info)
    }

    suspend fun fetchHomeRingtoneInfo(callback: (HomeRingtoneInfo) -> Unit) = fetchHomeRingtones(false, callback)

    /* ---------- collections, hashtags, moods ---------- */

    suspend fun fetchCollections(
        onSuccess: (List<ObjectCollection.Collection>) -> Unit,
        onError: (String) -> Unit,
    ) {
        // The ringtone list is not passed on here, only the collections.
        val result = apiClient.getCollections(
            lang, preferences.campaign, mobileId, token, appId, false, AppUtils.isFreshInstallWindow, "collection"
        )
        when (result) {
            is Result.Success -> onSuccess(result.value.data)
            is Result.Failure -> onError(ErrorMessages.describe(result))
        }
    }

    /** The ringtones of a collection tag. */
    suspend fun fetchRingtonesByTag(tag: String, onSuccess: (List<Ringtone>) -> Unit, onError: (String) -> Unit) =
        deliver(apiClient.fetchRingtoneByCollectionId(tag, lang, mobileId, token, AppUtils.isFreshInstallWindow, appId, "collection"),
            onSuccess, onError)

    /** The first page of a hashtag's ringtones. */
    suspend fun fetchRingtonesByHashtag(hashtag: String, onSuccess: (List<Ringtone>) -> Unit, onFailure: (String) -> Unit) =
        deliver(apiClient.fetchRingToneByHashTag(hashtag, lang, "0", PAGE_SIZE, mobileId, token, appId), onSuccess, onFailure)

    /**
     * Like fetchRingtonesByHashtag, only page "0" of PAGE_SIZE ringtones is asked for.
     */
    suspend fun getRingtonesByHashTag(hashtag: String, onSuccess: (List<Ringtone>) -> Unit, onError: (String) -> Unit) =
        fetchRingtonesByHashtag(hashtag, onSuccess, onError)

    /** The ringtones of one mood ([idMood] is a MoodRingtoneID.mood value). */
    suspend fun fetchRingtonesByMood(idMood: String, type: String, onSuccess: (List<Ringtone>) -> Unit, onFailure: (String) -> Unit) {
        // One request fetches every mood, and the one wanted is picked here. An unknown idMood
        // gives onSuccess an empty list, not an error.
        when (val result = apiClient.fetchRingToneByMood(lang, mobileId, token, appId)) {
            is Result.Success -> onSuccess(moodList(result.value.dataMood, idMood))
            is Result.Failure -> onFailure(ErrorMessages.describe(result))
        }
        // Logged after the callback has run.
        AppLog.logInfo("RingtoneRepository fetchRingtonesByMood $idMood type=$type")
    }

    /** A mood ("mood" type) or collection list by id. */
    suspend fun fetchRingtoneByType(id: String, type: String, onSuccess: (List<Ringtone>) -> Unit, onError: (String) -> Unit) =
        if (type == "mood") fetchRingtonesByMood(id, type, onSuccess, onError) else fetchRingtonesByTag(id, onSuccess, onError)

    /**
     * fetchRingtoneByType only comes here when type is exactly "mood"; every other type is read as
     * a collection tag.
     */
    private fun moodList(data: DataMoodRingtone, idMood: String): List<Ringtone> = when (idMood) {
        MoodRingtoneID.MOOD_PEACE.mood -> data.peaceMoods
        MoodRingtoneID.MOOD_RELAX.mood -> data.relaxMoods
        MoodRingtoneID.MOOD_HAPPY.mood -> data.happyMoods
        MoodRingtoneID.MOOD_ENERGY.mood -> data.energyMoods
        MoodRingtoneID.MOOD_LOVE.mood -> data.lovingMoods
        MoodRingtoneID.MOOD_FEEL.mood -> data.feelsMoods
        else -> emptyList()
    }

    private fun deliver(
        result: Result<com.raltavo.entertainment.freeringtone.data.model.RingtoneResponse>,
        onSuccess: (List<Ringtone>) -> Unit,
        onError: (String) -> Unit,
    ) = when (result) {
        is Result.Success -> onSuccess(result.value.data)
        is Result.Failure -> onError(ErrorMessages.describe(result))
    }

    /* ---------- more apps, ringtone requests ---------- */

    suspend fun getMoreApps(): Result<AppResponse> = apiClient.fetchMoreAppInfo(lang, "android", mobileId, token, appId)

    /** Posts a ringtone request; success carries the server's answer text. */
    suspend fun submitRequest(lang: String, mobileId: String, token: String, appId: String, request: RequestRing): kotlin.Result<String> =
        when (val result = apiClient.sendRequestRingtone(lang, mobileId, token, appId, request)) {
            is Result.Success -> kotlin.Result.success(result.value.orEmpty())
            is Result.Failure -> kotlin.Result.failure(Exception(ErrorMessages.describe(result)))
        }

    /** The requests made earlier with [email], with their processing status. */
    suspend fun getRequestRingtones(lang: String, mobileId: String, token: String, appId: String, email: String): kotlin.Result<List<ProcessRingStatus>> =
        when (val result = apiClient.getListRequestRingtone(lang, mobileId, token, appId, email)) {
            is Result.Success -> kotlin.Result.success(result.value.data.orEmpty())
            is Result.Failure -> kotlin.Result.failure(Exception(ErrorMessages.describe(result)))
        }

    companion object {
        /**
         * The page size of the hashtag request.
         */
        const val PAGE_SIZE = 40
    }

    /** Posts the user's profile (JSON) to the profiles service with the app's key (the earlier version's home screen). */
    suspend fun sendProfile(profile: com.raltavo.entertainment.freeringtone.data.model.UserProfileBody, apiKey: String) =
        apiClient.sendAccessProfileUser(
            "application/json", "application/json", apiKey, context.packageName,
            app.config2.ConfigBuilder.buildProfileUrl(apiKey),
            com.google.gson.Gson().toJson(profile).toRequestBody("application/json".toMediaType())
        )
}
