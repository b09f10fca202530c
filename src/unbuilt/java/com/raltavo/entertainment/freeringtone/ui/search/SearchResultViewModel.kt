/*
 * Runs a paged ringtone search and publishes its results to ringtones, loadingState and
 * resultCount. loadData picks one repository call from several sources, in this order: the fixed
 * keywords, a pending hashtag, a known collection hashtag, a collection or category suggestion,
 * and the plain keyword. A fresh load resets paging and the pending flags. A load-more call reuses
 * the suggestion matched on the first page and the pageNumber that the total callbacks advanced.
 * Search history is written once per fresh load, and tracking events go out for the first page
 * only, timed from searchStartTime.
 */
package com.raltavo.entertainment.freeringtone.ui.search

import android.text.TextUtils
import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.tp.tracking.event.SearchType
import com.tp.tracking.event.StatusType
import com.tp.tracking.model.TrackingSearch
import gg.EventTrackingManager
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import nd.PreferencesHelper
import pe.CategoryDetailRepository
import pe.SuggestionRepository
import ue.AppLogger
import ue.AppSessionManager
import ue.SearchUtils

class SearchResultViewModel @Inject constructor(
    private val categoryDetailRepository: CategoryDetailRepository,
    private val suggestRepository: SuggestionRepository,
    private val appSession: AppSessionManager,
    private val preferences: PreferencesHelper,
    private val eventTrackingManager: EventTrackingManager
) : BaseViewModel() {

    // --- Fields ---

    private var searchStartTime: Long = 0
    /**
     * Set on every fresh load and cleared as soon as history is saved, so one search stores one
     * history entry, not one per page.
     */
    private var suggestionPending = false
    /**
     * Set when a collection request starts; while true, any later call that reaches the request
     * guard in the general branch returns without a request, until the next fresh load clears it.
     */
    private var requestPending: Boolean = false
    /**
     * Cached on the first page so load-more calls reuse it instead of rescanning the suggestion
     * cache.
     */
    private var matchedSuggestion: Suggestion? = null
    /**
     * Overwritten with the suggestion's searchkey whenever a suggestion is in play, so after
     * loadData it may differ from what the user typed.
     */
    var searchKeyword: String = ""
    /**
     * Reset to "keyword" on every loadData and switched by the result callbacks just before
     * trackSearch reads it; trackSearchQuery sees whatever value the last load left.
     */
    private var searchType: String = "keyword"
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Grows by each page's total in the category and keyword branches; the collection branches set
     * it to 0.
     */
    var resultCount = ObservableInt(0)
        private set
    /**
     * Starts at 1 and advances only when a page reports a total above 0.
     */
    var pageNumber = 1
    var position = ObservableInt(-1)
        private set
    val ringtones = MutableLiveData<List<Ringtone>>()
    /**
     * Taken from the repository's hasMore callback; once false, the paged branches turn loading
     * off and return without a request.
     */
    var hasMore = true
    val loadingProgress = MutableStateFlow(0)


    /**
     * Runs on the IO dispatcher inside viewModelScope, so the caller is not blocked and the write
     * is cancelled together with the view model.
     */
    private fun saveSuggestionHistoryToDb(query: String, name: String, type: String) {
        viewModelScope.launch(Dispatchers.IO) {
            suggestRepository.saveSuggestionHistory(query, name, type)
        }
    }

    /**
     * Compares names case-insensitively for an exact match, so "Piano" matches a cached suggestion
     * named "piano". Returns null when the cache is null or nothing matches.
     */
    private fun findMatchingSuggestion(): Suggestion? {

        for (s in SuggestionRepository.cachedSuggestions() ?: return null) {
            if (s.name.lowercase() == searchKeyword.lowercase()) return s
        }
        return null
    }

    private fun trackSearch(total: Int) {
        // Only the first page is reported; reporting load-more pages too would count one search
        // several times.
        if (pageNumber > 1) return
        // Sends nothing unless tracking is enabled and both the keyword and the session's
        // searchFrom are non-empty.
        if (preferences.getTrackingEnabled() && !TextUtils.isEmpty(searchKeyword) && !TextUtils.isEmpty(
                appSession.searchFrom
            )
        ) {
            val search = TrackingSearch()
            search.keyword = SearchUtils.normalize(searchKeyword)
            search.size = total
            search.searchType = when (searchType) {
                "category" -> SearchType.CATEGORY
                "collection" -> SearchType.COLLECTION
                else -> SearchType.KEYWORD
            }

            search.searchFrom = when (appSession.searchFrom) {
                "search_trend" -> com.tp.tracking.event.SearchFrom.SEARCH_TREND
                "suggestion" -> com.tp.tracking.event.SearchFrom.SUGGESTION
                else -> com.tp.tracking.event.SearchFrom.KEYWORD
            }

            // Time from when the request coroutine started until its result callback ran, cast to
            // Int.
            search.searchTime = (System.currentTimeMillis() - searchStartTime).toInt()
            // The status comes from the session's last response code: exactly 200 gives OK, and
            // any other value gives NOK.
            if (appSession.responseCode == 200) {
                eventTrackingManager.sendSearch(search, StatusType.OK)
            } else {
                eventTrackingManager.sendSearch(search, StatusType.NOK)
            }
        }
    }

    /**
     * Collection and category suggestions store their own searchkey, name and type. Anything else,
     * including null, stores the raw keyword as type "keyword", and only if that keyword is
     * non-empty.
     */
    private fun handleSuggestion(suggestion: Suggestion?) {
        if (suggestion != null &&
            ("collection" == suggestion.type || "category" == suggestion.type)
        ) {
            saveSuggestionHistoryToDb(suggestion.searchkey, suggestion.name, suggestion.type)
        } else if (searchKeyword.isNotEmpty()) {
            saveSuggestionHistoryToDb(searchKeyword, searchKeyword, "keyword")
        }
    }

    /**
     * Each branch collects a repository flow into ringtones. The callbacks turn loading off,
     * update the counters and tracking, and call showToast on empty or failed collection and paged
     * searches.
     */
    fun loadData(isLoadMore: Boolean = false, showToast: () -> Unit) {

        if (!isLoadMore) {
            pageNumber = 1
            hasMore = true
            suggestionPending = true
            requestPending = false
            matchedSuggestion = null
        }
        searchType = "keyword"
        // A suggestion selected in the repository wins. Without one, a fresh load scans the cache
        // and remembers the match, while load-more reuses that match.
        var suggestion = SuggestionRepository.selectedSuggestion()
        if (suggestion == null) {
            suggestion = if (isLoadMore) matchedSuggestion else findMatchingSuggestion().also { matchedSuggestion = it }
        }

        // The isLoadMore check keeps a load-more call from saving history.
        if (suggestionPending && !isLoadMore) {
            suggestionPending = false
            handleSuggestion(suggestion)
        }

        if (suggestion != null) {
            searchKeyword = suggestion.searchkey
        }

        viewModelScope.launch {

            // Set inside the coroutine, so the measured time covers only the request and not the
            // setup above.
            searchStartTime = System.currentTimeMillis()
            when {

                // These two fixed keywords load whole listings with no paging and track as
                // collection searches.
                searchKeyword == "newringtone" -> {

                    categoryDetailRepository.getNewRingtones(
                        { total ->
                            searchType = "collection"
                            trackSearch(total)
                            loadingState.value = false
                            resultCount.set(0)
                        },
                        {
                            loadingState.value = false
                        }
                    ).collect { result ->
                        ringtones.value = result
                    }
                    return@launch
                }

                searchKeyword == "topdown" -> {

                    categoryDetailRepository.getTopDownloadRingtones(
                        { total ->
                            searchType = "collection"
                            trackSearch(total)
                            loadingState.value = false
                            resultCount.set(0)
                        },
                        {
                            loadingState.value = false
                        }
                    ).collect { result ->
                        ringtones.value = result
                    }
                    return@launch
                }

                else ->  {

                    var searchConfig = searchKeyword
                    var isCollection = false

                    // A pending hashtag search is looked up as a collection
                    if (appSession.pendingSearch.isNotEmpty() && appSession.pendingSearch.contains("#")) {
                        searchConfig = appSession.pendingSearch.replace("#", "")
                        appSession.pendingSearch = ""
                        isCollection = true
                    } else {

                        // The keyword is compared with its "#" removed, so "#love" and "love" both
                        // match a collection whose hashtag is "love".
                        val hashtag = appSession.collections.map { it.hashtag }

                        if (hashtag.contains(searchConfig.replace("#", ""))) {
                            searchConfig = searchConfig.replace("#", "")
                            isCollection = true
                        } else if (suggestion != null && suggestion.searchkey.isNotEmpty() &&
                            "collection" == suggestion.type
                        ) {
                            searchConfig = suggestion.searchkey
                            // Emptying searchkey on the shared suggestion object means a later
                            // load-more that reuses it fails this branch's non-empty check.
                            suggestion.searchkey = ""
                            isCollection = true
                        }
                    }


                    // Blocks a second request while a collection search from the same fresh load
                    // is pending.
                    if (requestPending) {
                        return@launch
                    }

                    // A collection search returns one unpaged result, so hasMore is cleared before
                    // the request.
                    if (isCollection) {
                        requestPending = true
                        hasMore = false

                        // The second callback shows the toast only when it reports an empty
                        // result; the third turns loading off and always shows the toast.
                        categoryDetailRepository.searchCollection(
                            searchConfig,
                            { total ->
                                searchType = "collection"
                                trackSearch(total)
                                loadingState.value = false
                                resultCount.set(0)
                            },
                            { isEmpty ->
                                if (isEmpty) showToast.invoke()
                            },
                            {
                                loadingState.value = false
                                showToast.invoke()
                            }
                        ).collect { result ->
                            ringtones.value = result
                        }
                        return@launch
                    }

                    when {

                        // A category suggestion passes its searchkey as both of the first two
                        // arguments, with the current pageNumber.
                        suggestion != null && "category" == suggestion.type -> {

                            // When the previous page reported no more results, this returns
                            // without calling the repository.
                            if (!hasMore) {
                                loadingState.value = false
                                return@launch
                            }

                            categoryDetailRepository.searchRingtones(
                                suggestion.searchkey, suggestion.searchkey,
                                { total ->
                                    searchType = "category"
                                    trackSearch(total)
                                    loadingState.value = false
                                    // For example, a first page with total 20 moves pageNumber to
                                    // 2 and resultCount to 20. A total of 0 leaves both unchanged.
                                    if (total > 0) {
                                        pageNumber++
                                        resultCount.set(resultCount.get() + total)
                                    }
                                },
                                { },
                                { hasMoreResult ->
                                    AppLogger.d("${"nguyenvanaSearch 1"} $hasMoreResult")
                                    // The next load-more call decides whether to fetch from this
                                    // value.
                                    hasMore = hasMoreResult
                                },
                                pageNumber,
                                {
                                    loadingState.value = false
                                    showToast.invoke()
                                }
                            ).collect { result ->
                                AppLogger.d("nguyenvana search result $result")
                                ringtones.value = result
                            }
                            return@launch
                        }


                        else -> {
                            if (!hasMore) {
                                loadingState.value = false
                                return@launch
                            }

                            // A plain keyword is passed through SearchUtils.toId, and "-1" takes
                            // the second argument's place instead of a category key.
                            val keywordQuery = SearchUtils.toId(searchKeyword).toString()

                            categoryDetailRepository.searchRingtones(
                                keywordQuery,
                                "-1",
                                { total ->
                                    trackSearch(total)
                                    // Same paging rule as the category branch, but searchType
                                    // stays "keyword" for tracking.
                                    loadingState.value = false
                                    if (total > 0) {
                                        pageNumber++
                                        resultCount.set(resultCount.get() + total)
                                    }
                                },
                                { },
                                { hasMoreResult ->
                                    AppLogger.d("${"nguyenvanaSearch 2"} $hasMoreResult")

                                    hasMore = hasMoreResult
                                },
                                pageNumber,
                                {
                                    loadingState.value = false
                                    showToast.invoke()
                                }
                            ).collect { result ->
                                AppLogger.d("${"nguyenvana search result 1"} $result")
                                ringtones.value = result
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any exception from building or sending the event is swallowed, so a tracking failure never
     * reaches the caller.
     */
    fun trackSearchQuery(keyword: String) {
        try {
            val type = when (searchType) {
                "category" -> SearchType.CATEGORY
                "collection" -> SearchType.COLLECTION
                else -> SearchType.KEYWORD
            }
            eventTrackingManager.sendSearchQuery(SearchUtils.normalize(keyword), type)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Leaves hasMore, requestPending and the cached suggestion as they are; the next fresh
     * loadData resets those.
     */
    fun reset() {
        pageNumber = 1
        loadingState.value = false
        resultCount.set(0)
        loadingProgress.value = 0
    }

}
