/*
 * Fetches call-theme pages (home, collections, by hashtag, similar) and button images from a
 * remote service, and falls back to bundled asset data when a first page can't be loaded. Each
 * public page method builds its parameters, turns them into a URL with buildQueryUrl, calls
 * apiClient inside executeThemeRequestWithRetry, and then checks the status. If that check fails,
 * it tries the default data or throws with the last recorded error. prefetchThemeFirstPages loads
 * the home and collection first pages in the background into single-slot atomic caches, which
 * callers drain once through the consume methods. prefetchThemeButtons downloads the pause and
 * play images to disk in throttled, permit-limited batches.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.content.Context
import android.net.Uri
import app.ads4.ConfigStore2
import app.config2.ConfigBuilder
import app.config2.RegionSettings
import app.config2.orDefault
import app.network.Result
import app.network.networkError
import app.network.serverError
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import app.util.InfoRepository
import app.util.ThemeButtonCacheManager
import com.google.firebase.SecurityToken
import com.google.gson.Gson
import com.raltavo.entertainment.freeringtone.data.model.ThemeButtonCatalogItem
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionPagedResponse
import com.raltavo.entertainment.freeringtone.data.model.ThemeDefaultDataResponse
import com.raltavo.entertainment.freeringtone.data.model.ThemeItem
import com.raltavo.entertainment.freeringtone.data.model.ThemePagedResponse
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.time.Duration.Companion.milliseconds

/**
 * Singleton holder of the background scope and the two preload caches. The scope uses a
 * SupervisorJob, so a failure in one launched preload does not cancel the scope or the sibling
 * preload.
 */
@Singleton
class ThemeRepository @Inject constructor(
    private val context: Context,
    private val mobileId: String,
    private val apiClient: ApiClient,
    private val preferences: AppPreferencesHelper,
    private val appSession: HomeViewModel,
    private val storage: AppPreferencesHelper,
    @Named("ThemePreloadDispatcher") preloadDispatcher: CoroutineDispatcher
) {
    private val logTag = "ThemeRepository"
    private val scope = CoroutineScope(SupervisorJob() + preloadDispatcher)

    /**
     * Returns preferences.ageUser2 when it is neither null nor blank, otherwise
     * appSession.selectedTag; the result is sent as the "age" query parameter.
     */
    private fun resolveMobileId(): String {
        val preferenceMobileId = preferences.ageUser2.orEmpty()
        return preferenceMobileId.ifBlank { appSession.selectedTag }
    }

    /**
     * Tries the stored country first, then RegionSettings.regionCode, then "OT", and uppercases
     * the result. For example, an empty stored value with region "vn" yields "VN", and both blank
     * yields "OT".
     */
    private fun resolveCountry(): String {
        return preferences.country2.ifBlank {
            RegionSettings.regionCode
        }.ifBlank { "OT" }.uppercase()
    }

    /**
     * Holds the home first page preloaded by prefetchThemeFirstPages until consumeHomePage takes
     * it. It is atomic because a scope coroutine writes it while callers on other threads read it.
     */
    private val homePageCache = AtomicReference<ThemePagedResponse?>()
    private val collectionPageCache = AtomicReference<ThemeCollectionPagedResponse?>()
    /**
     * Copies the body into targetFile in 8 KiB chunks, overwriting any existing content. It
     * returns true only when the file exists and is non-empty afterwards. Any exception is logged
     * and returns false, and the file may then be left partly written for the caller to delete.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, targetFile: File): Boolean {
        return try {
            body.byteStream().use { input ->
                FileOutputStream(targetFile).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        // InputStream.read returns -1 at end of stream, which ends the copy loop.
                        if (read == -1) break
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                }
            }
            // A body that wrote zero bytes counts as a failure, so the caller removes the empty
            // file.
            targetFile.exists() && targetFile.length() > 0L
        } catch (e: Exception) {
            AppLog.logDebug("$logTag writeResponseBodyToDisk error: ${e.message}")
            false
        }
    }

    /**
     * Appends "calltheme/" after making sure the asset URL ends in a slash; for example, an asset
     * URL of "base" yields "base/calltheme/".
     */
    private fun buildBaseUrl(): String {
        return "${withTrailingSlash(ConfigBuilder.assetUrl)}calltheme/"
    }

    /**
     * Values go into the query URL-encoded, and a null value appears as the text "null".
     */
    private fun buildQueryUrl(path: String, params: List<Pair<String, Any?>>): String {
        // Keys go in unencoded and in list order. For example, ("offset" to 0) and ("limit" to 20)
        // become "offset=0&limit=20".
        val query = params.joinToString("&") { "${it.first}=${Uri.encode(it.second.toString())}" }
        return "${buildBaseUrl()}$path?$query"
    }

    /**
     * Appended by each page request after its own parameters. prefetchThemeButtons builds its own
     * shorter list without lang, country and age.
     */
    private fun commonParams(): List<Pair<String, Any?>> {
        return listOf(
            "lang" to RingtoneUrls.getInstance().locale,
            "country" to resolveCountry(),
            "age" to resolveMobileId(),
            "mobileId" to mobileId,
            "token" to SecurityToken.d(),
            "appid" to appSession.secretKey
        )
    }

    /**
     * A null buttonKey becomes the empty string. Each variant is downloaded only when its file is
     * missing or empty, so a rerun fetches only what is still absent. Preview warming and
     * preloadButton run even when a download failed.
     */
    private suspend fun cacheSingleButton(button: ThemeButtonCatalogItem) {
        val buttonKey = button.buttonKey.orEmpty()
        val pauseFile = ThemeButtonCacheManager.getButtonFile(buttonKey, isPause = true)
        val playFile = ThemeButtonCacheManager.getButtonFile(buttonKey, isPause = false)
        if (!pauseFile.exists() || pauseFile.length() <= 0L) {
            downloadButtonFile(
                url = ThemeButtonCacheManager.buildButtonUrl(
                    baseUrl = button.url,
                    buttonKey = buttonKey,
                    isPause = true
                ),
                targetFile = pauseFile
            )
        }
        if (!playFile.exists() || playFile.length() <= 0L) {
            downloadButtonFile(
                url = ThemeButtonCacheManager.buildButtonUrl(
                    baseUrl = button.url,
                    buttonKey = buttonKey,
                    isPause = false
                ),
                targetFile = playFile
            )
        }
        ThemeButtonCacheManager.getPreviewImage(pauseFile, 120, 120)
        ThemeButtonCacheManager.getPreviewImage(playFile, 120, 120)
        ThemeButtonCacheManager.preloadButton(buttonKey)
    }

    /**
     * Splits the buttons into batches of five. Each batch starts all of its downloads at once but
     * lets only as many run as the semaphore has permits, and waits for the whole batch before
     * pausing one second. For example, 12 buttons give batches of 5, 5 and 2 with two pauses.
     * Inside coroutineScope, an exception from any child cancels the rest and propagates to the
     * caller.
     */
    private suspend fun cacheThemeButtons(buttons: List<ThemeButtonCatalogItem>) = coroutineScope {
        if (buttons.isEmpty()) {
            return@coroutineScope
        }
        // Machines with four or fewer processors get two permits, others four. With four permits,
        // the fifth button of a batch waits for a free permit.
        val parallelism = if (Runtime.getRuntime().availableProcessors() <= 4) 2 else 4
        val batchSize = 5
        val pauseMs = 1000L
        val semaphore = Semaphore(parallelism)
        val batches = buttons.chunked(batchSize)
        batches.forEachIndexed { index, batch ->
            batch.map { button ->
                async {
                    semaphore.withPermit {
                        cacheSingleButton(button)
                    }
                }
            }.awaitAll()
            // No pause follows the final batch.
            if (index < batches.lastIndex) {
                delay(pauseMs.milliseconds)
            }
        }
    }

    /**
     * The "Default theme data" message is the marker prefetchThemeFirstPages checks so it does not
     * cache fallback data. hasNext=false and a null nextOffset stop paging after this page.
     */
    private fun buildDefaultPage(items: List<ThemeItem>): ThemePagedResponse {
        return ThemePagedResponse(
            message = "Default theme data",
            status = 200,
            hasNext = false,
            nextOffset = null,
            data = items
        )
    }

    /**
     * Parsed once, on the first fallback that needs it, and guarded for concurrent coroutines. If
     * loading throws, Kotlin lazy leaves the value unset, so the next access tries again.
     */
    private val defaultData: ThemeDefaultDataResponse by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        loadDefaultThemeData()
    }

    /**
     * An I/O or Gson failure here propagates out of whichever get method needed the fallback.
     */
    private fun loadDefaultThemeData(): ThemeDefaultDataResponse {
        return context.assets.open("infodatatheme.json").bufferedReader().use { reader ->
            Gson().fromJson(reader, ThemeDefaultDataResponse::class.java)
        }
    }

    /**
     * A blank URL is a no-op. A successful response with a null body leaves the target untouched.
     * A failed write or a failed request deletes the target, so the missing-or-empty check in
     * cacheSingleButton retries it on a later run. runCatching keeps a failing delete from
     * throwing.
     */
    private suspend fun downloadButtonFile(url: String?, targetFile: File) {
        if (url.isNullOrBlank()) {
            return
        }
        when (val result = apiClient.downloadFile(url)) {
            is Result.Success -> {
                val body = result.value
                if (body != null && !writeResponseBodyToDisk(body, targetFile)) {
                    runCatching { targetFile.delete() }
                }
            }
            is Result.Failure.NetworkError -> {
                AppLog.logDebug("$logTag downloadButtonFile error: ${networkError(result)} url=$url")
                runCatching { targetFile.delete() }
            }
            is Result.Failure.ServerError -> {
                AppLog.logDebug("$logTag downloadButtonFile exception: ${serverError(result)} url=$url")
                runCatching { targetFile.delete() }
            }
        }
    }

    private fun withTrailingSlash(value: String): String {
        return if (value.endsWith("/")) value else "$value/"
    }

    /**
     * Makes up to three attempts and passes attempt numbers 1 to 3 to the request. A thrown
     * exception or a null result counts as a failure and is followed by a one-second delay, except
     * after the third attempt, which adds at most two seconds of waiting. The first non-null
     * result is returned whatever its status, so callers check the status themselves.
     */
    private suspend fun <T> executeThemeRequestWithRetry(
        requestName: String,
        request: suspend (attempt: Int) -> T?
    ): T? {
        repeat(3) { index ->
            val attempt = index + 1
            val response = kotlin.runCatching { request(attempt) }.getOrElse { error ->
                AppLog.logDebug("$logTag $requestName attempt=$attempt exception: ${error.message}")
                null
            }
            if (response != null) {
                return response
            }
            if (attempt < 3) {
                AppLog.logInfo("$logTag $requestName attempt=$attempt failed, retrying...")
                delay(1000L)
            }
        }
        return null
    }

    suspend fun getThemeByHashtagsPage(
        hashtags: String,
        offset: Int,
        limit: Int
    ): ThemePagedResponse {
        AppLog.logInfo("$logTag call getThemeByHashtagsPage api hashtags=$hashtags offset=$offset limit=$limit")
        // Records the message of the most recent failed attempt and becomes the exception text
        // when nothing else can be returned.
        var lastError: String? = null
        val apiResponse = executeThemeRequestWithRetry("getThemeByHashtagsPage") {
            val params = buildList {
                add("hashtags" to hashtags)
                add("offset" to offset)
                add("limit" to limit)
                addAll(commonParams())
            }
            when (val result = apiClient.getThemeByHashtags(buildQueryUrl("by-hashtags", params))) {
                is Result.Success -> result.value?.also { response ->
                    AppLog.logInfo(
                        "$logTag getThemeByHashtagsPage api success hashtags=$hashtags offset=$offset limit=$limit " +
                            "status=${response.status} size=${response.data.size} hasNext=${response.hasNext} nextOffset=${response.nextOffset}"
                    )
                }
                is Result.Failure.NetworkError -> {
                    lastError = networkError(result)
                    AppLog.logDebug("$logTag getThemeByHashtagsPage error: ${networkError(result)}")
                    AppLog.logDebug("$logTag getThemeByHashtagsPage api_error: ${networkError(result)}")
                    null
                }
                is Result.Failure.ServerError -> {
                    lastError = serverError(result)
                    AppLog.logDebug("$logTag getThemeByHashtagsPage exception: ${serverError(result)}")
                    null
                }
            }
        }
        // Only a status of 200 is returned straight away. Any other response goes on to the
        // fallback checks.
        if (apiResponse != null && apiResponse.status == 200) {
            return apiResponse
        }

        // The default fallback is used only for the first page. A collection matches when its
        // hashtag or name equals the query, ignoring case. For example, "love" matching a
        // collection with id 7 yields the bundled items whose cateId is "7". If no collection
        // matches, collectionId stays null, the filter returns nothing and control falls through.
        if (offset == 0) {
            val collectionId =
                defaultData.hashtagCollections.firstOrNull {
                    it.hashtag.equals(hashtags, ignoreCase = true) ||
                        it.name.equals(hashtags, ignoreCase = true)
                }?.id?.toString()
            val defaultItems = defaultData.data.filter { collectionId != null && it.cateId == collectionId }
            if (defaultItems.isNotEmpty()) {
                return buildDefaultPage(defaultItems)
            }
        }

        // A non-200 response is returned as it came. An exception is thrown only when all three
        // attempts failed and no default applies.
        return apiResponse ?: throw IllegalStateException(lastError ?: "Theme by hashtags request failed")
    }

    /**
     * Follows the same retry, status and fallback path as the hashtag lookup.
     */
    suspend fun getThemeCollectionPage(
        offset: Int,
        limit: Int
    ): ThemeCollectionPagedResponse {
        var lastError: String? = null
        val apiResponse = executeThemeRequestWithRetry("getThemeCollectionPage") {
            val params = buildList {
                add("offset" to offset)
                add("limit" to limit)
                addAll(commonParams())
            }
            when (val result = apiClient.getThemeCollections(buildQueryUrl("collection", params))) {
                is Result.Success -> result.value
                is Result.Failure.NetworkError -> {
                    lastError = networkError(result)
                    AppLog.logDebug("$logTag getThemeCollectionPage error: ${networkError(result)}")
                    AppLog.logDebug("$logTag getThemeCollectionPage api_error: ${networkError(result)}")
                    null
                }
                is Result.Failure.ServerError -> {
                    lastError = serverError(result)
                    AppLog.logDebug("$logTag getThemeCollectionPage exception: ${serverError(result)}")
                    null
                }
            }
        }
        if (apiResponse != null && apiResponse.status == 200) {
            return apiResponse
        }

        // At offset 0 this returns every bundled collection, even when the list is empty.
        if (offset == 0) {
            return ThemeCollectionPagedResponse(
                message = "Default theme data",
                status = 200,
                hasNext = false,
                nextOffset = null,
                data = defaultData.hashtagCollections
            )
        }
        return apiResponse ?: throw IllegalStateException(lastError ?: "Theme collection request failed")
    }

    suspend fun getThemeHomePage(
        offset: Int,
        limit: Int
    ): ThemePagedResponse {
        AppLog.logInfo("$logTag call getThemeHomePage api offset=$offset limit=$limit")
        // The result is passed as the first argument to getThemeHome, separately from the query
        // URL.
        val region =
            ConfigStore2.campaign.orDefault(
                storage.campaign2
            )
        // Sent as the "campaign" query parameter after the common parameters.
        val campaignId = InfoRepository.resolveCampaign(ConfigStore2.campaign, storage.campaign2).infoId
        var lastError: String? = null
        val apiResponse = executeThemeRequestWithRetry("getThemeHomePage") {
            val params = buildList {
                add("offset" to offset)
                add("limit" to limit)
                addAll(commonParams())
                add("campaign" to campaignId)
                // The value goes into the query through toString, as "true" or "false" for a
                // Boolean.
                add("firstopen" to AppUtils.isFreshInstallWindow)
            }
            when (val result = apiClient.getThemeHome(region, buildQueryUrl("home", params))) {
                is Result.Success -> result.value?.also { response ->
                    AppLog.logInfo(
                        "$logTag getThemeHomePage api success offset=$offset limit=$limit " +
                            "status=${response.status} size=${response.data.size} hasNext=${response.hasNext} nextOffset=${response.nextOffset}"
                    )
                }
                is Result.Failure.NetworkError -> {
                    lastError = networkError(result)
                    AppLog.logDebug("$logTag getThemeHomePage error: ${networkError(result)}")
                    AppLog.logDebug("$logTag getThemeHomePage api_error: ${networkError(result)}")
                    null
                }
                is Result.Failure.ServerError -> {
                    lastError = serverError(result)
                    AppLog.logDebug("$logTag getThemeHomePage exception: ${serverError(result)}")
                    null
                }
            }
        }
        if (apiResponse != null && apiResponse.status == 200) {
            return apiResponse
        }
        // On the first page, this returns every bundled item instead of filtering by collection.
        if (offset == 0) {
            return buildDefaultPage(defaultData.data)
        }
        return apiResponse ?: throw IllegalStateException(lastError ?: "Theme home request failed")
    }

    /**
     * Always requests offset 0 with a limit of 20. Any non-null response is returned without a
     * status check or default fallback, and the method throws when all three attempts fail.
     */
    suspend fun getThemeSimilar(
        id: Long,
        hashtags: String
    ): ThemePagedResponse {
        var lastError: String? = null
        return executeThemeRequestWithRetry("getThemeSimilar") {
            val limit = 20
            val params = buildList {
                add("id" to id)
                add("hashtags" to hashtags)
                add("offset" to 0)
                add("limit" to limit)
                addAll(commonParams())
            }
            when (val result = apiClient.getThemeSimilar(buildQueryUrl("similar", params))) {
                is Result.Success -> result.value
                is Result.Failure.NetworkError -> {
                    lastError = networkError(result)
                    AppLog.logDebug("$logTag getThemeSimilar error: ${networkError(result)}")
                    AppLog.logDebug("$logTag getThemeSimilar api_error: ${networkError(result)}")
                    null
                }
                is Result.Failure.ServerError -> {
                    lastError = serverError(result)
                    AppLog.logDebug("$logTag getThemeSimilar exception: ${serverError(result)}")
                    null
                }
            }
        } ?: throw IllegalStateException(lastError ?: "Theme similar request failed")
    }

    /**
     * Sends a limit of -1 and only the mobileId, token and appid common values. When every attempt
     * fails, the method returns quietly without caching anything.
     */
    suspend fun prefetchThemeButtons() {
        val response =
            executeThemeRequestWithRetry("prefetchThemeButtons") {
                val params = buildList {
                    add("offset" to 0)
                    add("limit" to -1)
                    add("mobileId" to mobileId)
                    add("token" to SecurityToken.d())
                    add("appid" to appSession.secretKey)
                }
                when (val result = apiClient.getThemeButtons(buildQueryUrl("buttons", params))) {
                    is Result.Success -> result.value
                    is Result.Failure.NetworkError -> {
                        AppLog.logDebug("$logTag prefetchThemeButtons error: ${networkError(result)}")
                        AppLog.logDebug("$logTag prefetchThemeButtons api_error: ${networkError(result)}")
                        null
                    }
                    is Result.Failure.ServerError -> {
                        AppLog.logDebug("$logTag prefetchThemeButtons exception: ${serverError(result)}")
                        null
                    }
                }
            } ?: return

        // Drops entries that lack a key or URL, then keeps only the first entry for each
        // normalized key, so duplicates are not downloaded twice.
        val validButtons =
            response.data
                .orEmpty()
                .filter { !it.buttonKey.isNullOrBlank() && !it.url.isNullOrBlank() }
                .distinctBy { ThemeButtonCacheManager.normalizeButtonKey(it.buttonKey) }
        cacheThemeButtons(validButtons)
    }

    /**
     * Clears both caches first, so a consumer calling before the new loads finish gets null rather
     * than an older page. The two loads then run in parallel without the caller waiting, and each
     * logs its own failure.
     */
    fun prefetchThemeFirstPages(limit: Int = 100) {
        homePageCache.set(null)
        collectionPageCache.set(null)
        scope.launch {
            kotlin.runCatching {
                getThemeHomePage(offset = 0, limit = limit)
            }.onSuccess {
                // Fallback pages carry the marker message and are not cached, so the consumer gets
                // null and can request the page itself. A server page with the same message would
                // also be skipped.
                if (it.message != "Default theme data") {
                    homePageCache.set(it)
                }
            }.onFailure { throwable ->
                AppLog.logDebug("$logTag preload home error: ${throwable.message}")
            }
        }
        scope.launch {
            kotlin.runCatching {
                getThemeCollectionPage(offset = 0, limit = limit)
            }.onSuccess {
                if (it.message != "Default theme data") {
                    collectionPageCache.set(it)
                }
            }.onFailure { throwable ->
                AppLog.logDebug("$logTag preload collection error: ${throwable.message}")
            }
        }
    }

    /**
     * getAndSet(null) hands each preloaded page out once. Later calls return null until another
     * prefetch stores a page.
     */
    fun consumeCollectionPage(): ThemeCollectionPagedResponse? {
        return collectionPageCache.getAndSet(null)
    }

    /**
     * Works like consumeCollectionPage, but drains the preloaded home page.
     */
    fun consumeHomePage(): ThemePagedResponse? {
        return homePageCache.getAndSet(null)
    }

    companion object
}
