/*
 * Drives a ringtone search screen: it loads trending hashtags, offers suggestions while the user
 * types, runs paged ringtone searches and toggles favorites. Text pushed into textChanged reaches
 * onTextChanged, which shows either remote suggestions or local search history. A chosen query
 * goes to searchRingtones, which records it in history, picks an endpoint and fills
 * ringtoneAdapter; the adapter's load-more callback calls searchRingtones again to fetch the next
 * page. currentHashTags, pageNumbers and pageNumberStore carry the query and page between those
 * calls. Two countdown timers raise showMessageNetworkLivaData when a request is still empty
 * halfway through the configured network timeout.
 */
package com.raltavo.entertainment.freeringtone.ui.search.ringtone

import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import app.ringtone.dao.delete
import app.ringtone.dao.findById
import app.ringtone.dao.get
import app.ringtone.dao.getSuggestion
import app.ringtone.dao.insert
import app.ringtone.dao.list
import app.ringtone.dao.update
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.search.SearchSuggestionAdapter
import app.util.SingleLiveEvent
import com.tp.tracking.event.SearchFrom
import com.tp.tracking.event.SearchProcessEvent
import com.tp.tracking.event.SearchType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import com.tp.tracking.model.TrackingSearch
import network.RingtoneApi as Api
import config.AdConfig
import m9.RingtoneFileReader
import app.util.AppUtils
import app.util.NetworkUtils
import storage.LocalStorage
import app.tracking.EventTracker as EventTrackingManager
import logging.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The context is only handed to ringtoneAdapter; the database's suggestionDao serves as search
 * history and its ringtoneDao stores favorites.
 */
class SearchRingtoneViewModel(
    context: Context,
    private val apiClient: Api,
    private val storage: LocalStorage,
    internal val database: AppDatabase,
    private val eventTrackingManager: EventTrackingManager
) : BaseViewModel() {
    /**
     * Observed forever from init through observerTextChanged, so every posted value triggers
     * onTextChanged until onCleared removes the observer.
     */
    val textChanged = MutableLiveData<String>()
    private var isTopDown: Boolean = false
    /**
     * Set to true only by the two countdown timers, when their data has not arrived by the halfway
     * tick.
     */
    val showMessageNetworkLivaData = MutableLiveData<Boolean>()
    /**
     * Posted when a search or a trends load is requested while there is no connection.
     */
    val showDialogCheckNetworkLivaData = SingleLiveEvent<Boolean>()
    /**
     * Page number for the next search request: reset to 1 on refresh and advanced only after a
     * response that carries items.
     */
    private var pageNumbers = 1
    /**
     * Stays false from a refresh until the first response or error, so the loading indicator shows
     * for the first page but not for load-more pages.
     */
    private var hasStarted = false
    /**
     * Query reused when searchRingtones gets no newSearch; its id also selects the bundled list in
     * loadDefaultRingtones.
     */
    private var currentHashTags: HashTagsRing? = null
    /**
     * Page counter as it stood after the last successful search; an error restores pageNumbers
     * from it so the failed page is requested again.
     */
    private var pageNumberStore = 1

    private val observerTextChanged = Observer<String> {
        this.onTextChanged(it)
    }

    /**
     * Load-more continues the current query with the next page, and selecting a ringtone toggles
     * its favorite flag; delete and play do nothing on this screen.
     */
    val ringtoneAdapter = HomeRingtoneAdapter(context,
        ScreenType.SEARCH,
        object : HomeRingtoneAdapter.RingtoneActionCallback {
            override fun onDeleteRingtone(model: RingtoneModel) {

            }

            override fun onLoadMoreRequested() {
                searchRingtones(isRefresh = false)
            }

            override fun onPlayRequested(model: RingtoneModel) {

            }

            override fun onRingtoneSelected(model: RingtoneModel) {
                this@SearchRingtoneViewModel.didClickFavorite(model)
            }
        },
        type = UIType.SEARCH
    )

    /**
     * Shows remote suggestions or search history; its delete hook is wired in init.
     */
    val suggestionAdapter = SearchSuggestionAdapter<HashTagsRing>()
    var canLoadMoreRingtone = true
    /**
     * Trending hashtags beyond this many are dropped.
     */
    private val maxSizeHashTags = 25
    /**
     * The two request handles are kept outside composite so a new keystroke or search can dispose
     * just the previous request.
     */
    private var disposableSuggestion: Disposable? = null
    private var disposableSearch: Disposable? = null
    private var countdownTimer: CountDownTimer? = null
    private var countdownSearchTimer: CountDownTimer? = null


    /**
     * Ticks every second over AdConfig's timeCheckNetwork milliseconds; with 10000 ms, limitTime /
     * 2000 is 5, so the check runs on the tick that reports 5 whole seconds left.
     */
    private fun createCountDown() {
        countdownTimer?.cancel()
        val limitTime =
            AdConfig.remoteConfig.timeCheckNetwork
        countdownTimer =
            object : CountDownTimer(limitTime, 1000) {
                override fun onTick(cur: Long) {
                    // Halfway through the countdown, warn if the trends have not arrived yet
                    if (cur / 1000 == limitTime / 2000) {
                        if (_hashTagsTrendLiveData.value == null) {
                            showMessageNetworkLivaData.value = true
                        } else {
                            // Trends are already there, so the timer stops and its onFinish log
                            // never runs.
                            countdownTimer?.cancel()
                        }
                    }
                }

                override fun onFinish() {
                    Logger.tag("[appInfo]")
                        .log("Network >>>>>>>>>>>>> onFinish  countdownTimer")
                }
            }.start()
    }

    /**
     * Same halfway check as createCountDown, keyed on hasDataRingToneSearch, which searchRingtones
     * clears before each request and sets after a successful response.
     */
    private fun createCountDownSearch() {
        countdownSearchTimer?.cancel()
        val limitTime = AdConfig.remoteConfig.timeCheckNetwork
        countdownSearchTimer =
            object : CountDownTimer(limitTime, 1000L) {
                override fun onTick(cur: Long) {
                    if (cur / 1000 == limitTime / 2000) {
                        if (!hasDataRingToneSearch) {
                            showMessageNetworkLivaData.value = true
                        } else {
                            countdownSearchTimer?.cancel()
                        }
                    }

                }

                override fun onFinish() {
                    Logger.tag("[appInfo]")
                        .log("Network >>>>>>>>>>>>> onFinish  countdownTimerSearch")
                }
            }.start()
    }

    /**
     * _suggestionTVLiveData holds one of the TV_SUGGESTION_* constants, telling the screen which
     * list is current.
     */
    private val _hashTagsTrendLiveData = MutableLiveData<List<HashTagsRing>>()
    private val _suggestionTVLiveData = MutableLiveData<Int>()
    val favoriteLiveData = MutableLiveData<RingtoneModel>()
    val hashTagsTrendLiveData: LiveData<List<HashTagsRing>> get() = _hashTagsTrendLiveData
    val suggestionTVLiveData: LiveData<Int> get() = _suggestionTVLiveData

    /**
     * Every tag from the trends keyword string, without the 25-item cap.
     */
    var listHashTag = emptyList<String>()

    /**
     * Takes the first item of the response and splits its keyword on commas, so "pop,rock,funny"
     * becomes three HashTagsRing built from the index and the tag text; a response with no items
     * yields an empty list.
     */
    private fun getHashTagsTrends() {
        val disposable = apiClient.fetchList(ServerConfig.buildUrl(ServerConfig.hashTagsPath))
            .map { response ->
                val hashTagsTrend = mutableListOf<HashTagsRing>()
                response.data.firstOrNull()?.let { model ->
                    val tags = model.keyword.split(",")
                    listHashTag = tags
                    for ((index, name) in tags.withIndex()) {
                        if (index < maxSizeHashTags) {
                            hashTagsTrend.add(HashTagsRing(index.toLong(), name, name))
                        }
                    }
                    hashTagsTrend.subList(0, min(hashTagsTrend.size, maxSizeHashTags))
                }
                hashTagsTrend
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _suggestionTVLiveData.value = TV_SUGGESTION_HASHTAG
                _hashTagsTrendLiveData.value = it
                // cachedList lives in the companion, so getHashTags can still try a load offline
                // once any instance has loaded trends.
                cachedList.clear()
                cachedList.addAll(it)
            }, {
                // An empty list rather than null: retryGetHashtagTrends will fetch again, and the
                // trends countdown treats it as arrived and cancels.
                _hashTagsTrendLiveData.value = emptyList()
            })
        composite.add(disposable)
    }

    /**
     * Removes the row from search history on the IO dispatcher, off the main thread.
     */
    private fun removeFromSearchHistory(ring: HashTagsRing) {
        viewModelScope.launch(Dispatchers.IO) {
            database.suggestionDao().delete(ring)
        }
    }

    /**
     * Runs only when the search left the list empty: id -3 loads "topnew.d", id -1 loads
     * "topdown.d", any other id gives an empty list; read errors are ignored.
     */
    private fun loadDefaultRingtones() {
        if (ringtoneAdapter.isEmpty) {
            val disposable = Single
                .fromCallable {
                    when (currentHashTags?.id) {
                        -3L -> RingtoneFileReader.loadRingtoneList("topnew.d")
                        -1L -> RingtoneFileReader.loadRingtoneList("topdown.d")
                        else -> emptyList()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ringtoneAdapter.setData(it)
                }, {})
            composite.add(disposable)
        }
    }

    var type: SearchType = SearchType.KEYWORD
    var keySearch = ""
    /**
     * newSearch null continues currentHashTags; isRefresh true restarts at page 1 and empties the
     * list; isRetry skips the connectivity check and the halfway countdown.
     */
    fun searchRingtones(
        newSearch: HashTagsRing? = null,
        isRefresh: Boolean = true,
        searchBy: String? = "",
        typeSearch: String? = "",
        isRetry: Boolean = false
    ) {

        val searchHashTags = newSearch ?: currentHashTags
        val startTime = System.currentTimeMillis()
        // With no query at all, the adapter is told loading ended so its load-more state does not
        // hang.
        if (searchHashTags == null) {
            ringtoneAdapter.onNextItemsLoaded()
            return
        }

        if (isRefresh) {
            pageNumbers = 1
            hasStarted = false
            // Without a new query the stored one is kept, so this request and later load-more
            // calls still have a query.
            currentHashTags = searchHashTags
            ringtoneAdapter.removeAll()
        }
        // Offline and not a retry: only the network dialog is posted and no request is made.
        if (NetworkUtils.isConnected() || isRetry) {
            Logger.tag("[appInfo]").log(
                "Network >>>>>>>>>>>>> searchRingtones hashTags: $newSearch, isRefresh: $isRefresh, searchBy: $searchBy, typeSearch: $typeSearch, isRetry: $isRetry"
            )
            // Disposing the pending suggestion request keeps a late result from switching
            // _suggestionTVLiveData away from the ringtone results.
            disposableSuggestion?.dispose()
            disposableSearch?.dispose()
            // Cleared before the countdown starts so its halfway check sees this request as still
            // empty.
            hasDataRingToneSearch = false
            if (!isRetry)
                createCountDownSearch()
            val disposable = Single
                .just(searchHashTags)
                .flatMap {
                    // History upsert on the io thread: an existing row with an empty hashtag gets
                    // another insert, one with a hashtag gets its time updated, and a missing row
                    // is inserted.
                    it.time = System.currentTimeMillis()
                    database.suggestionDao().apply {
                        this.get(it.name)?.apply {
                            when {
                                this.hashtag.isNullOrEmpty() -> {
                                    insert(it)
                                }
                                else -> {
                                    update(it.time, it.name)
                                }
                            }
                        } ?: insert(it)
                    }

                    // Search term is the hashtag when set, else the name; if that is null the
                    // search below falls back to "alarm".
                    val pathCreate  = when {
                        it.hashtag.isNullOrEmpty() -> it.name
                        else -> it.hashtag
                    }
                    // "#newringtone" and "#topdown" use fixed endpoints and turn load-more off;
                    // anything else is a paged search at pageNumbers, with storage.isWifiOnly
                    // passed as useAlgorithm.
                    val path = when {
                        it.hashtag == "#newringtone" -> {
                            ringtoneAdapter.canLoadMoreData(false)
                            ServerConfig.buildUrl(ServerConfig.newRingtonesPath)
                        }
                        it.hashtag == "#topdown" -> {
                            ringtoneAdapter.canLoadMoreData(false)

                            ServerConfig.buildUrl(ServerConfig.topDownPath)
                        }
                        else -> {
                            ringtoneAdapter.canLoadMoreData(true)
                            ServerConfig.buildSearchUrl(
                                keyword = pathCreate ?: "alarm",
                                page = pageNumbers,
                                useAlgorithm = storage.isWifiOnly()
                            )
                        }
                    }
                    // SearchResponseHandler receives the response on the io thread before it
                    // reaches the main-thread subscriber.
                    apiClient.fetchRingtones(path)
                        .doOnSuccess(SearchResponseHandler(this@SearchRingtoneViewModel))
                }
                .doOnSubscribe {
                    // Only the first page of a query shows the loading indicator.
                    if (!hasStarted)
                        showLoading(false, true)
                }
                .doFinally {
                    dismissLoading()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (newSearch != null) {
                        keySearch = newSearch.name
                    }
                    // Only "collection", "category" and "hashtag" are recognised; null or any
                    // other value, including the default "", means KEYWORD.
                    when (typeSearch) {
                        "collection" -> {
                            type = SearchType.COLLECTION
                        }
                        "category" -> {
                            type = SearchType.CATEGORY
                        }
                        "hashtag" -> {
                            type = SearchType.HASHTAG
                        }
                        else -> {
                            type = SearchType.KEYWORD
                        }
                    }
                    // The server's hasNext replaces the load-more flag set while choosing the
                    // endpoint.
                    ringtoneAdapter.canLoadMoreData(response.hasNext)
                    // An empty page leaves the counter alone, so the next load-more asks for the
                    // same page.
                    if (response.data.isNotEmpty())
                        pageNumbers += 1
                    // A refresh replaces the list; a load-more page is appended.
                    if (isRefresh) {
                        ringtoneAdapter.setData(response.data)
                        if (newSearch != null) {
                            // Tracked only for new queries, not for load-more or retries; for
                            // example 35 results are reported as size 20, and searchTime counts
                            // from the start of this method.
                            val sha256Keyword = AppUtils.normalizeKeyword(newSearch.name)
                            val searchTracking: TrackingSearch = TrackingSearch()
                            searchTracking.keyword = sha256Keyword
                            searchTracking.searchFrom = when (searchBy) {
                                "suggestion" -> SearchFrom.SUGGESTION
                                "search_trend" -> SearchFrom.SEARCH_TREND
                                else -> SearchFrom.KEYWORD
                            }
                            searchTracking.searchTime = (System.currentTimeMillis() - startTime).toInt()
                            searchTracking.searchType = type.value.toString()
                            searchTracking.size = min(response.data.size, 20)
                            val statusType = when (response.status) {
                                200 -> StatusType.OK
                                202 -> StatusType.NOK
                                else -> StatusType.NULL
                            }
                            // A fresh search process event ("ev2_g3_search"), replacing any one
                            // still open, sent and then cleared by the event tracker
                            eventTrackingManager.trackSearch(searchTracking, statusType)
                        }


                    } else
                        ringtoneAdapter.addData(response.data)
                    hasDataRingToneSearch = true
                    // Every successful page, first or later, is also emitted as a (hasNext, items)
                    // pair.
                    loadMoreRingtones.onNext(Pair(response.hasNext, response.data))
                    hasStarted = true
                    // Fills the list from the bundled files if the search returned nothing.
                    loadDefaultRingtones()
                    _suggestionTVLiveData.value = TV_SUGGESTION_SHOW_RINGTONE
                    // Records the advanced page as the last good one for the error path to return
                    // to.
                    pageNumberStore = pageNumbers
                }, {
                    // On failure load-more stops, the page counter rolls back and the bundled
                    // fallback may fill an empty list.
                    ringtoneAdapter.onNextItemsLoaded()
                    hasStarted = true
                    loadDefaultRingtones()
                    pageNumbers = pageNumberStore
                })
            // Held here rather than in composite, so cancelAll does not stop it but the next
            // search and onCleared do.
            disposableSearch = disposable
        } else {
            showDialogCheckNetworkLivaData.postValue(true)
        }
    }

    /**
     * Each call disposes the previous request: three or more characters fetch remote suggestions
     * after 200 ms, so fast typing leaves only the last request alive; empty text lists the whole
     * history; one or two characters list matching history entries, marked as history.
     */
    fun onTextChanged(textSearch: String) {
        disposableSuggestion?.dispose()
        when {
            textSearch.length >= 3 -> {
                val disposable = Single.timer(200, TimeUnit.MILLISECONDS)
                    .flatMap {
                        apiClient.fetchList(
                            ServerConfig.buildSearchUrl(
                                keyword = textSearch,
                                reco = true,
                                useAlgorithm = storage.isWifiOnly()
                            )
                        )
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        suggestionAdapter.setData(it.data)
                        _suggestionTVLiveData.value = TV_SUGGESTION_SHOW_SUGGESTION
                    }, {
                        suggestionAdapter.setData(listOf())
                    })
                disposableSuggestion = disposable
            }
            textSearch.isEmpty() -> {
                val disposable = database.suggestionDao().list.doAfterSuccess { list ->
                    list.forEach { it.isHistory = true }
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        suggestionAdapter.setData(it)
                        _suggestionTVLiveData.value = TV_SUGGESTION_SHOW_HISTORY

                    }, {
                        suggestionAdapter.setData(listOf())
                    })
                disposableSuggestion = disposable
            }
            else -> {
                val disposable =
                    database.suggestionDao().getSuggestion(textSearch).doAfterSuccess { list ->
                        list.forEach { it.isHistory = true }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            suggestionAdapter.setData(it)
                            _suggestionTVLiveData.value = TV_SUGGESTION_SHOW_HISTORY
                        }, {
                            suggestionAdapter.setData(listOf())
                        })

                disposableSuggestion = disposable
            }
        }
    }
    /**
     * Read by the search countdown's halfway check.
     */
    var hasDataRingToneSearch: Boolean = false

    /**
     * Repeats the current query from page 1; isRetry stays false, so the connectivity check still
     * applies.
     */
    fun retrySearchRingtone() {
        Logger.tag("[appInfo]")
            .log("Network >>>>>>>>>>>>> retrySearchRingtone")
        searchRingtones(isRefresh = true)

    }

    /**
     * Fetches again only when trends are missing or came back empty.
     */
    fun retryGetHashtagTrends() {

        if (_hashTagsTrendLiveData.value.isNullOrEmpty()
        ) {
            Logger.tag("[appInfo]").log(
                "Network >>>>>>>>>>>>> start retryGetHashtagTrends "
            )
            getHashTagsTrends()
        }

    }

    override fun onCleared() {
        super.onCleared()
        // Releases the adapter, removes the forever observer and stops both timers and both
        // separately held requests.
        ringtoneAdapter.release()
        textChanged.removeObserver(observerTextChanged)
        disposableSuggestion?.dispose()
        disposableSearch?.dispose()
        countdownTimer?.cancel()
        countdownSearchTimer?.cancel()
    }

    /**
     * With no stored query, later load-more calls end at once in searchRingtones.
     */
    fun reset() {
        currentHashTags = null
    }

    /**
     * Stops trends, bundled-list and favorite work held in composite; the search and suggestion
     * requests are unaffected.
     */
    fun cancelAll() {
        composite.clear()
    }

    /**
     * Runs when online or when a cached trends list exists; the halfway countdown starts only if
     * trends were never set.
     */
    fun getHashTags() {
        when {
            NetworkUtils.isConnected() || cachedList.isNotEmpty() -> {
                if (_hashTagsTrendLiveData.value == null)
                    createCountDown()
                getHashTagsTrends()
            }
            else -> showDialogCheckNetworkLivaData.postValue(true)
        }
    }

    /**
     * Hands the load-more request to the adapter.
     */
    override fun loadMoreData() {
        ringtoneAdapter.loadNextItems()
    }

    /**
     * Flips isFavorite on the passed model itself on the io thread, then updates the stored row or
     * inserts one if none exists; errors are ignored.
     */
    fun didClickFavorite(model: RingtoneModel) {
        val disposable = Single.just(model)
            .map {
                model.isFavorite = !model.isFavorite
                if (database.ringtoneDao().findById(model.id) != null) {
                    database.ringtoneDao().update(model)
                } else {
                    database.ringtoneDao().insert(model)
                }
                model
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Observers receive the same model instance with its new flag.
                favoriteLiveData.value = it
            }, {

            })
        composite.add(disposable)
    }

    /**
     * Values of suggestionTVLiveData: trending hashtags, history, remote suggestions and ringtone
     * results.
     */
    companion object {
        const val TV_SUGGESTION_HASHTAG = 1
        const val TV_SUGGESTION_SHOW_HISTORY = 2
        const val TV_SUGGESTION_SHOW_SUGGESTION = 3
        const val TV_SUGGESTION_SHOW_RINGTONE = 4
        /**
         * Shared by every instance and kept after a view model is cleared.
         */
        var cachedList: MutableList<HashTagsRing> = mutableListOf()
    }

    init {
        // observeForever is used since there is no lifecycle owner here; onCleared removes the
        // observer.
        textChanged.observeForever(observerTextChanged)

        // Deleting a suggestion row removes it from stored history and from the adapter at that
        // position.
        suggestionAdapter.onDeleteItem = { itemSelected, position ->
            removeFromSearchHistory(itemSelected)
            suggestionAdapter.remove(position)
        }
    }

}
