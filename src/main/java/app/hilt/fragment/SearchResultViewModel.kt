/*
 * Runs ringtone searches for a search-result screen and publishes results, artists and loading
 * state through LiveData and observable fields. setUpData prepares the keyword, page and
 * suggestion on the caller's thread, then launches a coroutine where dispatchSearch picks a mood,
 * top-new, top-down, collection or keyword fetch. On success, each fetch calls applySearchResult,
 * which records the search type, sends tracking for the first page and clears loading, while the
 * returned flow or callback posts the list. page and hasMore persist between calls, so a load-more
 * depends on what the previous search left.
 */
package app.hilt.fragment

import ringtone.repository.CategoryDetailRepository
import ringtone.repository.SuggestRepository
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import app.ads2.AdUnitIds
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import nativeads.NativeAd2
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import ads.AdManager

import android.text.TextUtils
import android.view.View

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.AdsRemoteConfig
import com.tp.tracking.event.SearchFrom
import com.tp.tracking.event.SearchType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingSearch

import java.net.HttpURLConnection

import javax.inject.Inject

import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * SearchResultViewModel — manages search result data, pagination, and ad loading.
 */
class SearchResultViewModel @Inject constructor(
    private val categoryDetailRepository: CategoryDetailRepository,
    private val suggestRepository: SuggestRepository,
    private val ringtoneRepository: RingtoneRepository,
    private val appSession: HomeViewModel,
    private val preferences: AppPreferencesHelper,
    private val eventTrackingManager: EventTracker,
    private val adManager: AdManager
) : BaseViewModel() {

    // ========== State ==========
    private var isFirstLoad: Boolean = false
    /**
     * Set just before a search is dispatched; trackSearch subtracts it from the current time to
     * get searchTime.
     */
    private var startTime: Long = 0
    /**
     * Starts at 1 on a fresh search and is advanced by fetchKeywordResult only when a page returns
     * at least one result.
     */
    private var page: Int = 1
    /**
     * Replaced by the suggestion's searchkey in prepareSearchInput, so after a suggestion search
     * it no longer holds the typed text.
     */
    private var keyword: String = ""
    /**
     * Reset to keyword at the start of every search and overwritten by applySearchResult with the
     * type that actually ran.
     */
    private var searchType: String = SEARCH_TYPE_KEYWORD
    private var searchFrom: SearchFrom = SearchFrom.KEYWORD
    /**
     * Consumed by trackSearch and then cleared, so each object set here is reported at most once.
     */
    private var trackingSearch: TrackingSearch? = null
    private val loading = MutableLiveData<Boolean>()
    private val ringtones = MutableLiveData<List<Ringtone>>()
    private val artists = MutableLiveData<List<ArtistModel>>()
    /**
     * applySearchResult sets it to 0 before fetchKeywordResult adds the page size, so after a
     * 20-item page it reads 20, not a running total.
     */
    private val resultCount = ObservableInt(0)
    val resultList: MutableLiveData<List<Ringtone>> get() = ringtones
    val artistList: MutableLiveData<List<ArtistModel>> get() = artists
    val selectedItemPosition = ObservableInt(-1)
    val pageCounter = MutableStateFlow<Int>(0)
    /**
     * Only fetchKeywordResult reads it; collection and mood fetches set it to false.
     */
    private var hasMore = true

    fun setSearchFrom(value: SearchFrom) { this.searchFrom = value }
    fun getResultCount() = resultCount
    fun setPage(page: Int) { this.page = page }
    fun setTrackingSearch(trackingSearch: TrackingSearch?) { this.trackingSearch = trackingSearch }

    fun hasMoreResults(): Boolean = hasMore
    fun getLoadingState(): MutableLiveData<Boolean> = loading
    fun setKeyword(keyword: String) { this.keyword = keyword }
    fun getKeyword() = keyword

    /**
     * Maps the internal type string to the tracking enum's value; any unknown type falls back to
     * keyword.
     */
    private fun getSearchTypeValue(): String = when (searchType) {
        SEARCH_TYPE_COLLECTION -> SearchType.COLLECTION.value
        SEARCH_TYPE_MOOD -> SearchType.MOOD.value
        SEARCH_TYPE_CATEGORY -> SearchType.CATEGORY.value
        else -> SearchType.KEYWORD.value
    }.toString()

    /**
     * Matches on mood name containing the keyword, ignoring case, and returns the first match's
     * id, or an empty string when none match.
     */
    private fun getMoodIdByName(): String {
        return appSession.buildMoodList().find { mood ->
            mood.name.contains(keyword, ignoreCase = true)
        }?.idMood ?: ""
    }

    /**
     * Only clears the loading flag; used by the error paths and by a keyword load-more once there
     * are no more pages.
     */
    private fun DispatcherWhileLooping() {
        loading.postValue(false)
    }

    /**
     * Shared success step for every fetch: trackSearch must run after searchType is set, because
     * it reads the type to build the event.
     */
    private fun applySearchResult(type: String, size: Int) {
        searchType = type
        trackSearch(size)
        loading.postValue(false)
        resultCount.set(0)
    }

    private fun trackSearch(listSize: Int) {
        // Tracking is limited to the first page of a non-empty keyword search while
        // isActiveServer2 is on.
        if (page > 1 || !preferences.isActiveServer2 || TextUtils.isEmpty(keyword)) return
        val search = trackingSearch ?: return

        search.keyword = AppUtils.normalizeKeyword(keyword)
        search.size = listSize
        search.searchType = getSearchTypeValue()
        search.searchFrom = if (searchType == SEARCH_TYPE_MOOD) SearchFrom.MOOD else searchFrom
        // Elapsed milliseconds since setUpData started the search, narrowed to Int.
        search.searchTime = (System.currentTimeMillis() - startTime).toInt()

        // Status is taken from the session's last response code: only HTTP 200 counts as OK.
        eventTrackingManager.trackSearch(
            search,
            if (appSession.responseCode == HttpURLConnection.HTTP_OK) StatusType.OK else StatusType.NOK
        )
        trackingSearch = null
    }

    // Data class cho search input
    private data class SearchInput(
        val keyword: String,
        val suggestion: Suggestion?,
        val page: Int
    )

    // Collector cho Flow<List<Ringtone>>
    private inner class CollectionResultCollector : FlowCollector<List<Ringtone>> {
        /**
         * Posts each emitted list to ringtones; postValue allows emitting off the main thread, and
         * observers see only the latest pending value.
         */
        override suspend fun emit(value: List<Ringtone>) {
            ringtones.postValue(value)
        }
    }

    /**
     * Same behaviour as the collection collector, used for the top-down list.
     */
    private inner class TopDownResultCollector : FlowCollector<List<Ringtone>> {
        override suspend fun emit(value: List<Ringtone>) {
            ringtones.postValue(value)
        }
    }

    /**
     * Same behaviour again, used for the top-new list.
     */
    private inner class TopNewResultCollector : FlowCollector<List<Ringtone>> {
        override suspend fun emit(value: List<Ringtone>) {
            ringtones.postValue(value)
        }
    }

    /**
     * Only a fresh search resets the page and hasMore. A retry or load-more keeps the page that
     * onSuccess advanced.
     */
    private fun prepareSearchInput(isLoadMore: Boolean): SearchInput {
        if (!isLoadMore) {
            page = 1
            isFirstLoad = true
            hasMore = true
        }
        // The type is reset even on load-more, so the fetch that runs decides it again.
        searchType = SEARCH_TYPE_KEYWORD
        // A suggestion chosen elsewhere takes priority; a fresh search with none falls back to
        // matching the keyword against cached suggestions.
        var suggestion = SuggestRepository.selectedSuggestion
        if (suggestion == null && !isLoadMore) {
            suggestion = findSuggestionByKeyword(keyword)
        }

        // isFirstLoad is only set by a fresh search, so history is saved once per fresh search and
        // never on load-more.
        if (isFirstLoad && !isLoadMore) {
            isFirstLoad = false
            saveSuggestion(suggestion)
        }

        if (suggestion != null) keyword = suggestion.searchkey
        return SearchInput(keyword, suggestion, page)
    }

    /**
     * Matches when the keyword contains a suggestion's name in any case, e.g. "love songs" matches
     * a suggestion named "Love"; the first match wins, and a null cache gives null.
     */
    private fun findSuggestionByKeyword(keyword: String): Suggestion? {
        val caches = SuggestRepository.cachedSuggestions
        return caches?.find { keyword.lowercase().contains(it.name.lowercase(), ignoreCase = true) }
    }

    /**
     * Collection and category suggestions are stored under their own type with no id and a count
     * of 0; anything else with a non-empty keyword is stored as a keyword entry; an empty keyword
     * with no such suggestion saves nothing.
     */
    private fun saveSuggestion(suggestion: Suggestion?) {
        when {
            suggestion != null && (suggestion.type == SEARCH_TYPE_COLLECTION || suggestion.type == SEARCH_TYPE_CATEGORY) -> {
                saveSuggestionHistoryToDb(null, suggestion.searchkey, suggestion.name, suggestion.type, 0)
            }

            keyword.isNotEmpty() -> {
                // For a mood keyword the readable mood name is stored instead of the raw keyword.
                val saveName = if (isMoodSearch()) getMoodName() else keyword
                saveSuggestionHistoryToDb(suggestion?.id, keyword, saveName, "keyword", suggestion?.ringtoneCount)
            }
        }
    }

    /**
     * The insert runs on the IO dispatcher in viewModelScope and is not awaited by the search.
     */
    private fun saveSuggestionHistoryToDb(id: String?, searchKey: String, name: String, type: String, count: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            suggestRepository.insertUpdateSuggestion(id, searchKey, name, type, count ?: 0)
        }
    }

    // Decides between a collection search and a plain keyword search
    private suspend fun searchByInput(input: SearchInput, showToast: () -> Unit) {
        // Checks run in order: a selected tag containing '#', then a keyword equal to a known
        // collection hashtag, then a collection-type suggestion.
        var searchKey = input.keyword
        val isCollection = when {
            appSession.selectedTag.contains("#") -> {
                searchKey = appSession.selectedTag.replace("#", "")
                // A tag search also clears the session's current section.
                appSession.currentSection = ""
                true
            }

            appSession.collections.map { it.hashtag }.contains(searchKey.replace("#", "")) -> {
                searchKey = searchKey.replace("#", "")
                true
            }

            input.suggestion?.searchkey?.isNotEmpty() == true &&
                    SEARCH_TYPE_COLLECTION == input.suggestion.type -> {
                searchKey = input.suggestion.searchkey
                // Blanking the suggestion's searchkey means the same object no longer enters this
                // branch on a later call.
                input.suggestion.searchkey = ""
                true
            }

            else -> false
        }

        if (isCollection) {
            fetchCollectionResult(searchKey, showToast)
        } else {
            fetchKeywordResult(input, showToast)
        }
    }

    // Fetch functions
    private suspend fun fetchCollectionResult(keyword: String, showToast: () -> Unit) {
        // Collection results come as a single page, so hasMoreResults reports false afterwards.
        hasMore = false
        categoryDetailRepository.fetchRingtoneOfCollection(
            cateId = keyword,
            onSuccess = { applySearchResult(SEARCH_TYPE_COLLECTION, it) },
            onEmpty = { if (it) showToast() },
            onError = {
                DispatcherWhileLooping()
                showToast()
            }
        ).collect(CollectionResultCollector())
    }

    private suspend fun fetchKeywordResult(input: SearchInput, showToast: () -> Unit) {
        // Once a keyword search reports no more pages, later load-more calls only clear loading.
        // hasMore is set again by the loadMore callback and by a fresh search (prepareSearchInput);
        // resetSearch leaves it unchanged.
        if (!hasMore) {
            DispatcherWhileLooping()
            return
        }
        // A category suggestion sends its searchkey as both the query and the category id; a plain
        // keyword is cleaned and sent with category id "-1".
        val isCategory = input.suggestion?.type == SEARCH_TYPE_CATEGORY
        val key = if (isCategory) input.suggestion!!.searchkey else AppUtils.cleanText(input.keyword).toString()
        val searchId = if (isCategory) input.suggestion!!.searchkey else "-1"

        categoryDetailRepository.fetchSearch(
            keySearch = key, cateId = searchId,
            onSuccess = {
                applySearchResult(if (isCategory) SEARCH_TYPE_CATEGORY else SEARCH_TYPE_KEYWORD, it)
                if (it > 0) {
                    // Advancing only on a non-empty page means the next load-more asks for the
                    // following page, while an empty page repeats the same one.
                    page++
                    resultCount.set(resultCount.get() + it)
                }
            },
            onEmpty = { },
            loadMore = {
                AppLog.logInfo("loadMore Search 1 $it")
                hasMore = it
            },
            page = input.page,
            onError = {
                DispatcherWhileLooping()
                showToast()
            },
            onArtistSuccess = { artists.postValue(it) }
        ).collect {
            AppLog.logInfo("search result $it")
            ringtones.postValue(it)
        }
    }

    /**
     * Results arrive through the callback rather than a flow; a failure posts an empty list so
     * older results are cleared.
     */
    private suspend fun fetchMoodResult() {
        ringtoneRepository.fetchRingtonesByMood(
            idMood = getMoodIdByName(), type = SEARCH_TYPE_MOOD,
            onSuccess = {
                hasMore = false
                applySearchResult(SEARCH_TYPE_MOOD, it.size)
                ringtones.postValue(it)
            },
            onFailure = {
                DispatcherWhileLooping()
                ringtones.postValue(emptyList())
            }
        )
    }

    /**
     * Unlike getMoodIdByName this matches the mood id, not its name, so dispatchSearch requires
     * both to pass.
     */
    fun isMoodSearch(): Boolean {
        return appSession.buildMoodList().any { mood ->
            mood.idMood.contains(keyword, ignoreCase = true)
        }
    }

    /**
     * The top-down list is tracked as a collection search.
     */
    private suspend fun fetchTopDownResult() {
        categoryDetailRepository.fetchTopDown(
            onSuccess = { applySearchResult(SEARCH_TYPE_COLLECTION, it) },
            onError = { DispatcherWhileLooping() }
        ).collect(TopDownResultCollector())
    }

    /**
     * The top-new list is tracked as a collection search.
     */
    private suspend fun fetchTopNewResult() {
        categoryDetailRepository.fetchTopNew(
            onSuccess = { applySearchResult(SEARCH_TYPE_COLLECTION, it) },
            onError = { DispatcherWhileLooping() }
        ).collect(TopNewResultCollector())
    }

    private suspend fun dispatchSearch(input: SearchInput, showToast: () -> Unit) {
        when {
            // A mood match is checked first, so it takes precedence over the reserved keywords
            // below.
            isMoodSearch() && getMoodIdByName().isNotEmpty() -> fetchMoodResult()
            // newringtone and topdown are reserved keywords that bypass the normal search.
            input.keyword == "newringtone" -> fetchTopNewResult()
            input.keyword == "topdown" -> fetchTopDownResult()
            else -> searchByInput(input, showToast)
        }
    }

    // Main entry point
    fun setUpData(isRetry: Boolean = false, showToast: () -> Unit) {
        // Runs before the coroutine, so page, keyword and hasMore are already updated when this
        // method returns; isRetry also serves as the load-more flag.
        val input = prepareSearchInput(isRetry)
        viewModelScope.launch {
            try {
                startTime = System.currentTimeMillis()
                // Exceptions from any fetch are printed and not rethrown.
                dispatchSearch(input, showToast)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces the current result list with the hashtag's ringtones; a failure callback or thrown
     * exception posts an empty list.
     */
    fun fetchAllRingtoneArtist(hashtag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                ringtoneRepository.fetchRingtonesByHashtag(
                    hashtag,
                    onSuccess = { ringtones.postValue(it) },
                    onFailure = { ringtones.postValue(emptyList()) }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                ringtones.postValue(emptyList())
            }
        }
    }

    fun openArtistDetail() {
        // Only switches the session's UI type; the screen is expected to react to it.
        appSession.uiType = UIType.ARTIST_DETAIL
    }

    /**
     * Uses the same id match as isMoodSearch, returning the first mood's name or an empty string.
     */
    fun getMoodName(): String {
        return appSession.buildMoodList()
            .firstOrNull { mood -> mood.idMood.contains(keyword, ignoreCase = true) }
            ?.name
            ?: ""
    }

    fun loadNativeAd(onLoadSuccess: (NativeAd2) -> Unit) {
        // Ad unit ids and flags come from remote config for this placement, with fixed slot ids as
        // fallbacks when the config or item is missing.
        val nativeAd = AdsRemoteConfig.adsConfig?.getNativeAdItemByPlacement("native_search_result_advanced")
        val adUnitHigh = nativeAd?.getAdUnitHigh1(AdUnitIds.adUnitIdSlot99)
            ?: AdUnitIds.adUnitIdSlot99
        val adUnitLow = nativeAd?.getAdId(AdUnitIds.adUnitIdSlot98)
            ?: AdUnitIds.adUnitIdSlot98
        // Without config, high-first ordering is off and the high unit stays enabled.
        val supportHighFirst = nativeAd?.getSupportHighFirst() ?: false
        val supportHigh = nativeAd?.getSupportHigh1() ?: true
        adManager.loadSearchResultAdvanced(
            AppUtils.buildIdList("", adUnitHigh, "", adUnitLow, supportHighFirst, supportHigh, false),
            0
        ) { onLoadSuccess.invoke(it) }
    }

    fun openMoodPlayer(viewBG: View) {
        appSession.applyMoodBackground(viewBG, findSelectedMood())
    }

    /**
     * first throws when no mood has the stored id; that exception, like any from reading the
     * preference, is caught and yields null.
     */
    private fun findSelectedMood(): MoodRingtoneModel? {
        return try {
            val key: String = preferences.moodRingtone
            appSession.buildMoodList()
                .first { mood ->
                    mood.idMood == key
                }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reports the keyword with the current searchType, and failures are only logged at debug
     * level.
     */
    fun logSearchKeyword(keyword: String) {
        try {
            eventTrackingManager.trackSearchUnexpected(
                AppUtils.normalizeKeyword(keyword), getSearchTypeValue()
            )
        } catch (e: Exception) {
            AppLog.logDebug(e.message)
        }
    }

    /**
     * Clears paging and counters but leaves keyword, hasMore and the posted lists unchanged.
     */
    fun resetSearch() {
        page = 1
        loading.postValue(false)
        resultCount.set(0)
        pageCounter.value = 0
    }

    /**
     * These strings are also compared with Suggestion.type, so they must match the values the
     * suggestion data uses.
     */
    companion object {
        private const val SEARCH_TYPE_KEYWORD = "keyword"
        private const val SEARCH_TYPE_COLLECTION = "collection"
        private const val SEARCH_TYPE_CATEGORY = "category"
        private const val SEARCH_TYPE_MOOD = "mood"
    }
}
