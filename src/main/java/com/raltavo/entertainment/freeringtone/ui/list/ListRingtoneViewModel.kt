/*
 * Runs a ringtone list screen. It loads remote pages for a category, a collection or a search
 * hashtag, or reads downloaded and favorite ringtones from the local database, and puts the
 * results into a HomeRingtoneAdapter. setupAdapter must run before any load, because every path
 * writes to the lateinit adapter. loadListRingtone picks a remote loader from searchTypeModel;
 * each loader fetches off the main thread, copies saved flags from database rows onto the server
 * items, then updates the adapter, the LiveData flags and loadMoreRingtones on the main thread.
 * pageNumber, pageNumberStore and _isLoadSuccess are shared by the loaders and drive paging, the
 * slow-load message and the network dialog.
 */
package com.raltavo.entertainment.freeringtone.ui.list

import android.content.Context
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import network.RingtoneApi as Api
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.api.ResponseModel
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.SearchType
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import app.ringtone.dao.findById
import app.ringtone.dao.getDownloaded
import app.ringtone.dao.getFavoriteList
import app.ringtone.dao.getFavorites
import app.ringtone.dao.insert
import app.ringtone.dao.update
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneAdapter
import com.raltavo.entertainment.freeringtone.ui.home.ringtone.HomeRingtoneViewModel
import app.util.SingleLiveEvent
import com.tp.tracking.event.UIType
import config.AdConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.util.NetworkUtils as ArraysUtil

class ListRingtoneViewModel(
    context: Context,
    private val api: Api,
    private val storage: LocalStorage,
    private val database: AppDatabase,
    private val appSession: AppSession
) : BaseViewModel() {


    /**
     * Assigned only by setupAdapter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: HomeRingtoneAdapter
    /**
     * Each loader reads its own source: loadRingtoneFromCollection uses collectionModel,
     * loadRingtoneFromCategory uses model, and loadRingtoneFromSearch uses hashTagsRingModel.
     */
    var collectionModel: CollectionLocalModel? = null
    var model: CategoryModel? = null// current category
    var hashTagsRingModel: HashTagsRing? = null
    /**
     * Chooses the loader in loadListRingtone; null or any other value loads nothing.
     */
    var searchTypeModel: SearchType? = null

    /**
     * Emits a ringtone after its toggled favorite flag has been saved.
     */
    val favoriteLiveData = MutableLiveData<RingtoneModel>()
    /**
     * When true, skips the network check and the retry, and makes getFavoriteRingtone take the
     * ad-showing branch.
     */
    var isPersonalModel: Boolean = false
    /**
     * 1-based page for the category search URL, which uses offset (pageNumber - 1) * 20, so page 3
     * requests offset 40.
     */
    private var pageNumber: Int = 1
    /**
     * Page number saved after the last successful category load; a failed reset load restores
     * pageNumber to it.
     */
    private var pageNumberStore: Int = 1
    var isLoadMore = true
    /**
     * True when the downloaded or favorite list has nothing to show.
     */
    val onEmptyList = SingleLiveEvent<Boolean>() //download/favorite empty list
    val onPremiumDataEmpty = SingleLiveEvent<Boolean>()
    /**
     * Stays null until the first remote load ends; the checks below test for false, so null is
     * never treated as a failure.
     */
    private val _isLoadSuccess = MutableLiveData<Boolean>()
    val showMessageLivaData = MutableLiveData<Boolean>()
    val showDialogCheckNetworkLivaData = MutableLiveData<Boolean>()

    /**
     * Set once the first category or collection load ends, whatever the outcome, so the loading
     * indicator is shown only on that first load.
     */
    private var hasStared: Boolean = false
    /**
     * Plays the same role for search loads.
     */
    private var hasStarted: Boolean = false

    private var countdownTimer: CountDownTimer? = null


    /**
     * create a countdown timer when load data
     * at half of the duration, if data isn't success then show message
     * else the timer is cancelled
     */
    private fun createCountDown() {
        // Passed to CountDownTimer as milliseconds, with one tick per 1000 ms.
        val secondUntilFinished = appSession.loadTimeout
        countdownTimer = object : CountDownTimer(secondUntilFinished, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division picks the tick at half the timeout: with loadTimeout 10000, the
                // right side is 10000 / 2000 = 5, so the check runs when 5000 to 5999 ms remain.
                if (millisUntilFinished / 1000 == secondUntilFinished / (1000 * 2)) {
                    // Only an explicit failure shows the message; true or a still-null result
                    // cancels the timer instead.
                    if (_isLoadSuccess.value == false) {
                        showMessageLivaData.value = true
                    } else {
                        countdownTimer?.cancel()
                    }
                }
            }
        }. start()
    }

    /**
     * load ringtone in category tag
     * reset : true -> replace all item in current list  by new list
     *         false -> add items of new list to current list
     */
    private fun loadRingtoneFromCategory(reset: Boolean = false, withLoading: Boolean = true) {
        // Waits 300 ms before the request is built and sent.
        val loadObs = Single.timer(300L, TimeUnit.MILLISECONDS)
            .flatMap {
                val url = with(ServerConfig) {
                    // Prefers the category id and falls back to its hashtag; if both are null,
                    // toString() gives "null", which goes to the else branch.
                    val hashTag = model?.id ?: model?.hashtag
                    // These fixed keys map to their own paths built with buildUrl, which take no
                    // page offset, so paging only affects the else branch.
                    when (hashTag.toString()) {
                        "christmas" -> {
                            buildUrl(pathChristmas)
                        }
                        "10006" -> {
                            buildUrl(pathHashtag10006)
                        }
                        "10002" -> {
                            buildUrl(pathHashtag10002)
                        }
                        "10003" -> {
                            buildUrl(pathHashtag10003)
                        }
                        "10004" -> {
                            buildUrl(pathHashtag10004)
                        }
                        else -> {
                            // Fills SUB_URI_SEARCH with the hashtag, the locale, the offset and a
                            // page size of 20; page 1 gives offset 0 and page 2 gives offset 20.
                            val url = String.format(
                                SUB_URI_SEARCH,
                                hashTag.toString(),
                                WallpaperURLBuilder.settings.locale,
                                (pageNumber - 1) * 20,
                                20.toString()
                            )
                            BASE_URL + url
                        }
                    }
                }

                api.getCategoryRingtones(url)
            }
            .doOnSuccess { responseModel ->
                responseModel.data.forEach { ringmodel ->
                    val ringTone = database.ringtoneDao().findById(ringmodel.id)
                    if (ringTone != null) {
                        ringmodel.isFavorite = ringTone.isFavorite
                        ringmodel.hasDownloaded = ringTone.hasDownloaded
                        ringmodel.hasShared = ringTone.hasShared
                        ringmodel.hasShownRewardAd = ringTone.hasShownRewardAd
                    }
                }
            }
            .doOnSubscribe {
                // Shows loading only when no load has finished yet and the caller asked for it.
                if (!hasStared && withLoading) {
                    showLoading()
                }
            }
            .doFinally {
                // doFinally runs on success, error or dispose, so hasStared becomes true even when
                // the first load fails.
                dismissLoading()
                hasStared = true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        composite.add(
            loadObs.subscribe(
                { responseModel ->
                    _isLoadSuccess.postValue(true)
                    // ringIndex counts from 1 within each response, so every page numbers its
                    // items again from 1.
                    val listModel = arrayListOf<RingtoneModel>()
                    responseModel.data.forEachIndexed { index, element ->
                        element.ringIndex = index + 1
                        listModel.add(element)
                    }
                    adapter.canLoadMoreData(responseModel.hasNext)
                    if (listModel.isNotEmpty()) {
                        // The page advances only when items arrived, so after an empty page the
                        // next call asks for the same offset again.
                        pageNumber++
                    }
                    if (reset) {
                        adapter.setData(listModel)
                    } else {
                        adapter.addData(listModel)
                    }
                    // True only for a successful empty response; a failure sets false.
                    onPremiumDataEmpty.value = listModel.isEmpty()
                    loadMoreRingtones.onNext(Pair(responseModel.hasNext, listModel))
                    // Stored after the increment, so a later failed reset load returns to the next
                    // page still to fetch.
                    pageNumberStore = pageNumber
                },
                {
                    _isLoadSuccess.postValue(false)
                    onPremiumDataEmpty.value = false
                    adapter.onNextItemsLoaded()
                    if (reset) {
                        // loadListRingtone sets pageNumber to 1 for a reset, so a failed reset
                        // returns it to the last successful value.
                        pageNumber = pageNumberStore
                    }
                }
            )
        )
    }

    /**
     * load ringtone of the current collection
     * the new list always replaces the current list
     * reset : true -> restore the page number when loading fails
     */
    private fun loadRingtoneFromCollection(reset: Boolean = false, withLoading: Boolean = false) {
        // Unlike the category loader, this one hides the loading indicator unless asked, because
        // withLoading defaults to false.
        val loadObs = Single.timer(300L, TimeUnit.MILLISECONDS)
            .flatMap {
                // A null collectionModel or hashtag becomes the text "null" in the URL.
                val categoryID = collectionModel?.hashtag.toString()
                val language = WallpaperURLBuilder.settings.locale

                // The collection URL has no page offset, so each call fetches the whole
                // collection.
                val stringUrl = String.format(
                    ServerConfig.SUB_URI_COLLECTION, categoryID,
                    language
                )
                api.getCollectionRingtones(ServerConfig.BASE_URL + stringUrl)
            }
            .doOnSuccess { responseModel ->
                responseModel.data.forEach { ringmodel ->
                    val ringtone = database.ringtoneDao().findById(ringmodel.id)
                    if (ringtone != null) {
                        ringmodel.isFavorite = ringtone.isFavorite
                        ringmodel.hasDownloaded = ringtone.hasDownloaded
                        ringmodel.hasShared = ringtone.hasShared
                        ringmodel.hasShownRewardAd = ringtone.hasShownRewardAd
                    }
                }
            }
            .doOnSubscribe {
                if (!hasStared && withLoading) {
                    showLoading()
                }
            }
            .doFinally {
                dismissLoading()
                hasStared = true
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        composite.add(
            loadObs.subscribe(
                { responseModel ->
                    _isLoadSuccess.postValue(true)
                    var listModel: MutableList<RingtoneModel> = arrayListOf()
                    responseModel.data.forEachIndexed { index, element ->
                        element.ringIndex = index + 1
                        listModel.add(element)
                    }
                    adapter.canLoadMoreData(responseModel.hasNext)
                    // Always replaces the adapter contents, whatever reset is.
                    adapter.setData(listModel)
                    loadMoreRingtones.onNext(Pair(responseModel.hasNext, listModel))
                },
                {
                    _isLoadSuccess.postValue(false)
                    adapter.onNextItemsLoaded()
                    if (reset) {
                        // Restores the shared counter even though the collection URL does not use
                        // it.
                        pageNumber = pageNumberStore
                    }
                }
            )
        )
    }

    private fun loadRingtoneFromSearch(hashTagsRing: HashTagsRing? = null, reset: Boolean = true) {
        // A null hashtag returns before any request and before any loading indicator.
        if(hashTagsRing == null) return

        // Starts at once, with no 300 ms delay like the other loaders.
        val loadObs = Single.just(hashTagsRing)
                .flatMap {
                    // Uses the hashtag when present, otherwise the name.
                    val name = it.hashtag ?: it.name
                    val url = ServerConfig.buildSearchUrl(name)
                    // The loadMoreRingtones handler runs inside flatMap, before observeOn, so it
                    // fires on the request thread even for an empty response.
                    return@flatMap api.searchRingtones(url).doOnSuccess(getLoadMoreResultHandle())
                }
                .doOnSubscribe {
                    if (!hasStarted) showLoading(showProgress = true)
                }
                .doFinally {
                    // Loading is dismissed here, but hasStarted is set in both callbacks, so it
                    // becomes true after the first search whatever the outcome.
                    dismissLoading()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        composite.add(
                loadObs.subscribe(
                        { responseModels ->
                            _isLoadSuccess.postValue(true)
                            // Further paging needs both the server's hasNext and isLoadMore.
                            adapter.canLoadMoreData(responseModels.hasNext && isLoadMore)
                            // An empty response leaves the adapter unchanged, even for a reset.
                            if (responseModels.data.isNotEmpty()) {
                                if (reset) {
                                    adapter.setData(responseModels.data)
                                } else {
                                    adapter.addData(responseModels.data)
                                }
                            }
                            hasStarted = true
                        },
                        {
                            adapter.onNextItemsLoaded()
                            hasStarted = true
                            _isLoadSuccess.postValue(false)
                        }
                )
        )
    }

    /**
     * Returns a handler that pushes the (hasNext, data) pair of each search response to
     * loadMoreRingtones.
     */
    private fun getLoadMoreResultHandle(): (t: ResponseModel<RingtoneModel>) -> Unit {
        return { responseModels ->
            loadMoreRingtones.onNext(Pair(responseModels.hasNext, responseModels.data))
        }
    }

    /**
     * Personal screens skip this. When online, the countdown starts only if the previous load
     * failed; the first load, with _isLoadSuccess null, starts none. When offline, the dialog flag
     * is posted and isLoading is cleared so retryLoadDataNetworkConnected can run.
     */
    private fun processCheckNetwork() {
        if (isPersonalModel) {
            return
        }

        if (ArraysUtil.isNetworkAvailable()) {
            if (_isLoadSuccess.value == false) {
                createCountDown()
            }
        } else {
            showDialogCheckNetworkLivaData.postValue(true)
            isLoading = false
        }
    }

    /**
     * Reloads favorites on the IO dispatcher, then on the main thread drops any entry whose
     * isFavorite is false.
     */
    fun checkUnFavoriteData() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = database.ringtoneDao().getFavoriteList()
            withContext(Dispatchers.Main) {
                adapter.setData(list)
                val listRemove = adapter.listData.filter { !it.isFavorite }
                // listData is edited directly after setData, so notifyDataSetChanged below is
                // needed to redraw the list.
                adapter.listData.removeAll(listRemove)
                onEmptyList.value = adapter.listData.isEmpty()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears composite first, then reads downloaded rows after the delay (400 ms by default).
     */
    fun getDownloadedRingtone(delay: Long = 400L, onDone: (() -> Unit)? = null) {
        composite.clear()
        adapter.hiddenAd = false
        adapter.hiddenProgressBar = true
        val obs = Single.timer(delay, TimeUnit.MILLISECONDS)
            .flatMap {
                return@flatMap database.ringtoneDao().getDownloaded()
            }
            .doOnSubscribe {
                showLoading(showProgress = true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        composite.add(
            obs.subscribe(
                {
                    // A null or empty result marks the list empty before the adapter is filled.
                    onEmptyList.value = it == null || it.isEmpty()
                    adapter.setData(it)
                    // onDone runs only on success, after the adapter has its data.
                    onDone?.invoke()
                    dismissLoading()

                },
                {
                    dismissLoading()
                }
            )
        )
    }

    /**
     * Load favorite ringtones from db
     * Personal screen shows ads and fills the adapter from a coroutine
     */
    fun getFavoriteRingtone() {
        // Personal screens read favorites twice: the getFavorites Single only decides onEmptyList,
        // while the coroutine fills the adapter. The two run on their own, so either may finish
        // first.
        if (isPersonalModel) {
            composite.clear()
            adapter.hiddenAd = false
            adapter.hiddenProgressBar = true
            val obs = Single.timer(400L, TimeUnit.MILLISECONDS)
                .flatMap {
                    return@flatMap database.ringtoneDao().getFavorites()
                }
                .doOnSubscribe {
                    showLoading(showProgress = true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            composite.add(
                obs.subscribe(
                    {
                        onEmptyList.value = it == null || it.isEmpty()
                        dismissLoading()
                    },
                    {
                        dismissLoading()
                    }
                )
            )

            viewModelScope.launch(Dispatchers.IO) {
                val list = database.ringtoneDao().getFavoriteList()
                withContext(Dispatchers.Main) {
                    adapter.setData(list)
                }
            }

        } else {
            // Other screens hide ads and fill the adapter from the same getFavorites result that
            // decides onEmptyList.
            composite.clear()
            adapter.hiddenAd = true
            adapter.hiddenProgressBar = true
            val obs = Single.timer(400L, TimeUnit.MILLISECONDS)
                .flatMap {
                    return@flatMap database.ringtoneDao().getFavorites()
                }
                .doOnSubscribe {
                    showLoading(showProgress = true)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            composite.add(
                obs.subscribe(
                    {
                        onEmptyList.value = it == null || it.isEmpty()
                        adapter.setData(it)
                        dismissLoading()
                    },
                    {
                        dismissLoading()
                    }
                )
            )
        }
    }

    /**
     * Suspends on the caller's context; the result is the favorite list from the dao.
     */
    suspend fun getStatusFavoriteRingtone(): List<RingtoneModel> {
        return database.ringtoneDao().getFavoriteList()
    }

    /**
     * load list ringtone
     * reset : true -> replace all item in current list  by new list
     */
    fun loadListRingtone(reset: Boolean = false, isSendBroadCast: Boolean = true, withLoading: Boolean = true) {
        // With isSendBroadCast false, only loading is dismissed; composite, the page number and
        // the adapter are left as they are.
        if (!isSendBroadCast) {
            dismissLoading()
            return
        }

        // Order matters: pending subscriptions are cleared, the network is checked, the page is
        // reset, and only then the loader is chosen.
        composite.clear()
        processCheckNetwork()
        // For these two category ids the adapter's progress bar is hidden.
        if (model?.id == "10003" || model?.id == "10002") {
            adapter.hiddenProgressBar = true
        }

        if (reset) {
            pageNumber = 1
        }

        when (searchTypeModel) {
            SearchType.FROM_CATEGORY -> loadRingtoneFromCategory(reset, withLoading)
            SearchType.FROM_DETAIL -> loadRingtoneFromSearch(hashTagsRingModel, reset)
            SearchType.FROM_COLLECTION -> loadRingtoneFromCollection(reset, withLoading)
            else -> {
            }
        }
    }

    fun retryLoadDataNetworkConnected() {
        // Retries only when no load is in flight, the last load did not succeed (null or false)
        // and the screen is not personal. It sets isLoading before the reload so repeated calls do
        // not start another one.
        if (!isLoading && _isLoadSuccess.value != true && !isPersonalModel ) {
            isLoading = true
            loadListRingtone(reset = true)
        }
    }

    /**
     * Paging is handled by the adapter itself through loadNextItems.
     */
    override fun loadMoreData() {
        adapter.loadNextItems()
    }

    override fun onCleared() {
        // The adapter is released before the base class cleanup.
        adapter.release()
        super.onCleared()
    }


    //clear the download state of a ringtone
    fun removeRingtone(model: RingtoneModel, removeSuccess: () -> Unit) {
        // Clears the downloaded, shared and reward-ad flags on the passed object and saves it on
        // an IO thread; isFavorite is left as it is, so a favorite keeps its favorite state.
        val removeObservable = Single.just(model)
            .map {
                it.hasDownloaded = false
                it.hasShared = false
                it.hasShownRewardAd = false
                database.ringtoneDao().update(it)
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        composite.add(
            removeObservable.subscribe(
                {
                    // removeSuccess and the toast run only after the database write succeeds.
                    removeSuccess()
                    showToast(R.string.has_deleted)
                },
                {

                }
            )
        )
    }

    fun setupAdapter(context: Context, type: ScreenType?) {
        // Five screen types share UIType.COLLECTION; a null or unmapped type falls back to
        // UIType.HOME.
        val uiType = when (type) {
            ScreenType.TOP_DOWN, ScreenType.NEWRINGTONE, ScreenType.TRENDING, ScreenType.PREMIUM, ScreenType.COLLECTION -> {
                UIType.COLLECTION
            }
            ScreenType.CATEGORY -> UIType.CATEGORY
            ScreenType.SEARCH -> UIType.SEARCH
            ScreenType.FAVORITE -> UIType.FAVORITE
            ScreenType.DOWNLOAD -> UIType.DOWNLOADED
            ScreenType.DETAIL -> UIType.DETAIL
            else -> UIType.HOME
        }
        // The adapter pages by 10 items, while category requests ask the server for 20.
        adapter = HomeRingtoneAdapter(
            context = context,
            screenType = type,
            pageSize = 10,
            uiType = uiType
        )
    }

    /**
     * Update favorite ringtone to db
     */
    fun updateFavoriteRingtone(model: RingtoneModel) {
        // Flips isFavorite on the caller's own object before saving, then updates the row if one
        // exists by id or inserts it otherwise.
        val updateObservable = Single.just(model)
            .map {
                it.isFavorite = !it.isFavorite
                if (database.ringtoneDao().findById(it.id) != null) {
                    database.ringtoneDao().update(it)
                } else {
                    database.ringtoneDao().insert(it)
                }
                it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        composite.add(
            updateObservable.subscribe(
                {
                    // After the save, the new state is published and copied to every entry in
                    // HomeRingtoneViewModel.cachedList with the same id.
                    favoriteLiveData.value = it
                    for(ringModel in HomeRingtoneViewModel.cachedList) {
                        if(ringModel.id == it.id) {
                            ringModel.isFavorite = it.isFavorite
                        }
                    }
                },
                {
                }
            )
        )
    }


}
