/*
 * Repository that combines a local suggestion DAO with remote keyword and suggestion API calls,
 * returning results as cold flows that run on Dispatchers.IO. The local methods upsert, search,
 * prune, read and delete stored suggestions. The two fetch methods call the API client, emit a
 * list on some successful responses and report outcomes through caller-supplied callbacks. The
 * companion object holds a cached list and a selected suggestion that clearCache resets together.
 */
package ringtone.repository

import app.config2.ConfigManager
import app.network.Result
import network.ErrorMessages
import app.prefs.RingtoneUrls
import app.ringtone.dao.SuggestionDao
import app.util.AppUtils
import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.data.model.Keyword
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SuggestRepository @Inject constructor(
    private val apiClient: ApiClient,
    private val suggestionDao: SuggestionDao,
    private val configManager: ConfigManager<CommonInfo>,
    private val mobileId: String
) {
    companion object {
        /**
         * These fields live in the companion object, so every instance shares them; inside this
         * class only clearCache touches them.
         */
        var cachedSuggestions: List<Suggestion>? = null
        var selectedSuggestion: Suggestion? = null

        /** The suggestion type whose stored type a later update keeps. */
        const val SINGER_TYPE = "singer"

        fun clearCache() {
            cachedSuggestions = null
            selectedSuggestion = null
        }
    }

    suspend fun insertUpdateSuggestion(id: String?, searchKey: String, name: String, type: String, ringtoneCount: Int) {
        // The upsert is keyed by searchKey and stamped with the current time in milliseconds, with
        // SINGER_TYPE passed alongside the new type.
        suggestionDao.updateOrInsertBySearchKey(searchKey, name, type, SINGER_TYPE, System.currentTimeMillis(), ringtoneCount)
    }

    suspend fun findSuggestionsByName(keyword: String): Flow<List<Suggestion>> = flow {
        emit(suggestionDao.searchByName(keyword))
    }.flowOn(Dispatchers.IO)

    suspend fun fetchSearchHistory(): Flow<List<Suggestion>> = flow {
        // Old rows are pruned before the read, so getRecent sees only the rows that survive the
        // pruning.
        suggestionDao.deleteOldSuggestions()
        emit(suggestionDao.getRecent())
    }.flowOn(Dispatchers.IO)

    fun deleteSuggestionFromDb(suggestion: Suggestion): Flow<Boolean> = flow {
        suggestionDao.delete(suggestion)
        // True is emitted only after delete returns; if delete throws, the exception reaches the
        // collector instead.
        emit(true)
    }.flowOn(Dispatchers.IO)

    fun fetchKeywordSearch(onSuccess:() -> Unit, onError:(String) -> Unit): Flow<List<Keyword>> = flow {
        val list = ArrayList<Keyword>()
        RingtoneUrls.instance.newPatternUrl()
        val locale = RingtoneUrls.instance.locale
        val hexToken = AppUtils.instance.hexToken
        val token = SecurityToken.a.d()
        when (val response = apiClient.fetchKeywordsSearch(
            lang = locale,
            type = "keyword",
            mobileId = hexToken,
            token = token,
            firstOpen = true,
            appId = configManager.getCountryCode()
        )) {
            is Result.Success -> {
                val data = response.value
                // If the body is null or its data list is empty, nothing is emitted and neither
                // callback runs, so the flow completes empty.
                if (data != null && data.data.isNotEmpty()) {
                    // Only the first element's keyword string is used: "a,b,c" becomes ("0","a"),
                    // ("1","b"), ("2","c"). A null keyword leaves the list empty, and that empty
                    // list is still emitted.
                    data.data[0].keyword?.split(",")?.forEachIndexed { index, s ->
                        val keywordItem = Keyword(index.toString(), s)
                        list.add(keywordItem)
                    }
                    // Caps the result at 25 items: 40 keywords yield the first 25, while 10
                    // keywords yield all 10.
                    val newList = list.subList(0, 25.coerceAtMost(list.size))
                    emit(newList)
                    onSuccess()
                }
            }
            is Result.Failure.ServerError -> {
                // Only server errors reach onError; any other failure completes the flow without
                // an emission.
                onError(response.message)
            }
            else -> {}
        }
    }.flowOn(Dispatchers.IO)

    fun fetchSuggestion(keyword: String, onSuccess:(Int) -> Unit, onError:(String) -> Unit): Flow<List<Suggestion>> = flow {
        val suggestions = ArrayList<Suggestion>()
        val encodedKeyword = AppUtils.instance.urlEncode(keyword)
        val locale = RingtoneUrls.instance.locale
        val token = SecurityToken.a.d()
        when(val response = apiClient.fetchSearchBySuggestion(encodedKeyword, true, locale, 0, 3, mobileId, token, true, configManager.getCountryCode(), true)) {
            is Result.Success -> {
                val data = response.value
                if (data != null) {
                    // An empty result emits an empty list but skips onSuccess, so the caller gets
                    // no count.
                    if (data.data.isEmpty()) {
                        emit(suggestions)
                    } else {
                        suggestions.addAll(data.data)
                        emit(suggestions)
                        onSuccess(suggestions.size)
                    }
                }
            }
            is Result.Failure.NetworkError -> {
                // Only network errors reach onError; other failures emit nothing.
                onError(ErrorMessages.describe(response))
            }
            else -> {}
        }
    }.flowOn(Dispatchers.IO)
}
