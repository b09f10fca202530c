/*
 * Loads and pages the home screen's ringtone list and its collection rows, feeding a
 * HomeRingtoneAdapter and a set of companion caches. loadListRingtone is the entry point and
 * chooses a source. Before remote config arrives it shows ringtones stored in the database. With
 * the server inactive it shows the in-memory default list. Otherwise it fetches a page through
 * getDataRingTone, which can fall back to an S3 server list, then the database, then the default
 * list, and splits the result into batches of 20 with the surplus held in ringtoneStore. addData
 * hands each batch to the adapter and decides whether paging continues, while
 * handleRetryGetDataRingtone retries the first page in the background and merges a late result
 * below the visible rows.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import analytics.AnalyticsLogger
import analytics.AnalyticsReporter
import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import network.RingtoneApi as Api
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.ListRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneSpecialEntity
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.ServerInfoModel
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import app.ringtone.dao.findById
import app.ringtone.dao.getFavoriteList
import app.ringtone.dao.insert
import app.ringtone.dao.ringtoneSpecialDao
import app.ringtone.dao.update
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import app.util.SingleLiveEvent
import com.tp.tracking.event.HomepageDisplay
import com.tp.tracking.event.RetryHomepageType
import com.tp.tracking.event.StatusType
import com.tp.tracking.event.UIType
import config.AdConfig
import files.StreamReader
import debug.DebugTools
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import com.google.gson.Gson as GsonParser
import com.raltavo.entertainment.freeringtone.extension.fromJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Logger
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.tracking.EventTracker as EventTrackingManager

/**
 * Keeps per-screen paging state (saved page, start page, batch overflow) next to companion caches
 * that outlive a single instance; the context is used only to build the adapter and the names of
 * the default categories.
 */
class HomeRingtoneViewModel(
    context: Context,
    private val api: Api,
    private val localStorage: LocalStorage,
    private val database: AppDatabase,
    private val appSession: AppSession,
    private val eventTrackingManager: EventTrackingManager
) :
    BaseViewModel() {

    /**
     * Companion fields are shared by every instance of this view model in the process, so a
     * recreated screen sees the previous list, overflow and collections.
     */
    companion object {
        const val TAG_NAME = "HomeRingtoneViewModel"
        /**
         * Copy of the adapter's list, rewritten after each refresh, merge or offline load; a
         * non-refresh addData appends only the new batch.
         */
        var cachedList = mutableListOf<RingtoneModel>()
        const val TOPDOWN_HASHTAG = "down_ringtone"
        const val TOP_NEW_HASHTAG = "new_ringtone"
        const val TRENDING_HASHTAG = "trending_ringtone"
        const val PREMIUM_HASHTAG = "premium_ringtone"
        /**
         * Ringtones fetched beyond the first maxNumberOfRingtone of a response; the next
         * non-refresh load shows them before asking the server for another page, and a refresh
         * empties it.
         */
        private var ringtoneStore: List<RingtoneModel> = emptyList()
        /**
         * Filled by getDataCollection; retryDataCollection refetches only while it is empty.
         */
        var collectionList: MutableList<CategoryModel> = mutableListOf()
        var localCollectionList: MutableList<CollectionLocalModel> = mutableListOf()
    }

    /**
     * Posted true after every successful local-collection response, including an empty one.
     */
    var getDataLocalCollectionSuccess = SingleLiveEvent<Boolean>()
    val adapter: HomeRingtoneAdapter =
        HomeRingtoneAdapter(
            context,
            ScreenType.HOME,
            object : HomeRingtoneAdapter.RingtoneActionCallback {
                // Tapping a ringtone flips its favorite flag and persists it through
                // updateFavoriteRingtone.
                override fun onRingtoneSelected(data: RingtoneModel) {
                    updateFavoriteRingtone(data)
                }

                // Asks for the next batch, which is served from ringtoneStore before any new
                // server page.
                override fun onNewRingtonesClick() {
                    loadListRingtone(false)
                }

                // Delete and play requests are not handled at this level.
                override fun onDeleteRingtone(ringtone: RingtoneModel) {
                }

                override fun onPlayRequested(data: RingtoneModel) {
                }
            },
            12,
            UIType.HOME
        )
    /**
     * Premium comes first and only when the device country is listed in the comma-separated remote
     * value, e.g. "us,vn" with country "vn" gives four categories (premium, trending, top
     * download, top new), otherwise three. The match is exact, so case and spaces must agree.
     */
    val collectionListDefault: List<CategoryModel> = mutableListOf<CategoryModel>().apply {
        if (AdConfig.remoteConfig.countryHasContentVip.split(",").contains(AdConfig.countryCode)) {
            add(CategoryModel(id = "10006", name = context.resources.getString(R.string.premium_label))
                .apply {
                    hashtag = PREMIUM_HASHTAG
                })
        }
        add(CategoryModel(id = "10004", name = context.resources.getString(R.string.trending_label))
            .apply {
                hashtag = TRENDING_HASHTAG
            })
        add(CategoryModel(id = "10003", name = context.resources.getString(R.string.top_download_label))
            .apply {
                hashtag = TOPDOWN_HASHTAG
            })

        add(
            CategoryModel(id = "10002", name = context.resources.getString(R.string.top_new_label))
                .apply {
                    hashtag = TOP_NEW_HASHTAG
                })
    }
    /**
     * Size of each batch handed to the adapter; the rest of a response waits in ringtoneStore.
     */
    private val maxNumberOfRingtone = 20
    /**
     * Fallback list used when the server is inactive or every remote source fails; filled by
     * getDataFromFile or setDefaultRingtone and empty until then.
     */
    private var defaultRingtone: List<RingtoneModel> = emptyList()
    /**
     * Snapshot of special ringtones loaded by getDataSpecialDB, used as the offline fallback
     * before defaultRingtone.
     */
    private var dataSpecialFromDB: ArrayList<RingtoneSpecialEntity> = arrayListOf()
    var onCallApiRingtoneFail = MutableLiveData(false)
    var onLoadedData = MutableLiveData(false)
    /**
     * Page number read by the first fetch after a reset; addData compares the saved page with it
     * to tell whether paging has moved on.
     */
    private var startPageNumbers: Int? = null
    /**
     * Becomes true once a retry attempt fails or returns nothing, so a later successful retry is
     * tracked as RetryHomepageType.OK.
     */
    private var retryDataHomepage = false
    var isOpeningCategory: Boolean = false
    var collectionSelected: CollectionLocalModel = CollectionLocalModel()
    var categoryModel: CategoryModel = CategoryModel()
    private var homeDisplay: HomepageDisplay = HomepageDisplay.NONE

    /**
     * Fetches the page saved in localStorage and turns it into a list. Here false allows every
     * fallback (S3, database, default list), while true turns errors and empty pages into an empty
     * list and returns at once when the saved page is 0. loadListRingtone passes false for a user
     * refresh and true for paging.
     */
    private fun getDataRingTone(isRefresh: Boolean): Single<List<RingtoneModel>> {
        if (isRefresh && localStorage.currentPage() == 0) {
            return Single.just(emptyList())
        }
        return Single
            .fromCallable {
                val page = localStorage.currentPage()
                // Only the first fetch after startPageNumbers is cleared records it, so later
                // pages keep the original start.
                if (this.startPageNumbers == null) {
                    this.startPageNumbers = page
                }
                page
            }
            .flatMap { pageId: Int ->
                val url = ServerConfig.ringtoneUrl(pageId)
                // Only a non-refresh load falls back to the S3 server list. On refresh the error
                // reaches onErrorReturn below, which answers with an empty list.
                api.getRingtones(url).onErrorResumeNext { throwable: Throwable ->
                    if (!isRefresh)
                        getDefaultRingtoneFromServerS3()
                    else
                        Single.error<ListRingtoneModel>(throwable)
                }
            }
            .map { model: ListRingtoneModel ->
                if (model.ringtones.isNotEmpty()) {
                    val ringtones = mutableListOf<RingtoneModel>()
                    // Default-display tracking is skipped when the data came through the S3
                    // fallback, which tracks itself; once that fallback sets isUsingDataS3 it
                    // stays set for this instance, so later pages are not tracked here either.
                    if (!isRefresh && !isUsingDataS3) {
                        AnalyticsReporter.logDisplay(
                            "first_display",
                            "default",
                            if (localStorage.isFirstOpen()) "1" else "0",
                            "1"
                        )
                        eventTrackingManager.trackHomepageDisplay(
                            HomepageDisplay.DEFAULT,
                            HomepageDisplay.NONE,
                            RetryHomepageType.NOK,
                            if (localStorage.isFirstOpen()) {
                                StatusType.OK
                            } else {
                                StatusType.NOK
                            }
                        )
                    }

                    if (localStorage.currentPage() == 0) {
                        handleSaveDataToDB(model.ringtones)
                    }

                    model.ringtones.forEachIndexed { index, data ->
                        data.ringIndex = index + 1
                        ringtones.add(data)
                    }
                    // The server's pageId becomes the next page to fetch; a missing or non-numeric
                    // value leaves the saved page unchanged, which addData can read as the end of
                    // paging.
                    model.pageId?.let { pageId: String ->
                        pageId.toIntOrNull()?.let { page: Int -> localStorage.saveCurrentPage(page) }
                    }
                    return@map ringtones
                } else {
                    // An empty page is handled like a failure.
                    return@map if (!isRefresh) getRingtoneFromDB() else mutableListOf()
                }
            }.onErrorReturn {
                AnalyticsLogger.logEvent("get_ringtone_error")
                if (!isRefresh) getRingtoneFromDB() else mutableListOf()
            }
    }

    /**
     * Background retry of the first page. Each failure or empty answer calls this again at once
     * with count + 1, and count 3 ends the chain and records the open-app event as NOK, so a chain
     * started at 0 makes at most three requests.
     */
    @SuppressLint("CheckResult")
    fun handleRetryGetDataRingtone(retryCount: Int, isRefresh: Boolean) {
        if (!AdConfig.remoteConfig.isActiveServer()) return

        var count = retryCount
        if (count > 2) {
            Logger.tag("appInfo").log("bt open app count: 4")
            recordOpenApp(StatusType.NOK)
            return
        }
        // A saved page of 1 or more means a first page has already arrived; a success below saves
        // the next page id, which stops later calls here.
        if (localStorage.currentPage() >= 1) {
            return
        }

        Single
            .fromCallable {
                localStorage.currentPage()
            }
            .flatMap { pageId: Int ->
                val url = ServerConfig.ringtoneUrl(pageId)
                api.getRingtones(url)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ model: ListRingtoneModel ->
                if (model.ringtones.isNotEmpty()) {
                    AnalyticsReporter.logDisplay(
                        "second_display",
                        "default",
                        if (localStorage.isFirstOpen()) "1" else "0",
                        "1"
                    )
                    eventTrackingManager.trackHomepageDisplay(
                        HomepageDisplay.OFFLINE,
                        HomepageDisplay.DEFAULT,
                        if (retryDataHomepage) {
                            RetryHomepageType.OK
                        } else {
                            RetryHomepageType.NOK
                        },
                        if (localStorage.isFirstOpen()) {
                            StatusType.OK
                        } else {
                            StatusType.NOK
                        }
                    )
                    // Puts the late data below the rows already visible, stores it in the database
                    // and records open-app success.
                    handleMergeDataRingtone(model.ringtones, isRefresh)
                    handleSaveDataToDB(model.ringtones)
                    model.pageId?.let { pageId: String ->
                        pageId.toIntOrNull()?.let { page: Int -> localStorage.saveCurrentPage(page) }
                    }
                    Logger.tag("appInfo").log("bt open app count: 5")
                    recordOpenApp(StatusType.OK)
                } else {
                    // count is local to this call, so the increment only reaches the recursive
                    // call.
                    count += 1
                    retryDataHomepage = true
                    Logger.tag("appInfo").log("bt open app count: 6")
                    handleRetryGetDataRingtone(count, isRefresh)
                }
                // Logged for both the non-empty and the empty case.
                AnalyticsReporter.logDisplay(
                    "second_display",
                    "is_retry_default",
                    if (model.ringtones.isEmpty()) "0" else "1",
                    if (!localStorage.isFirstOpen()) "0" else "1"
                )
            }, {
                Logger.tag("[appInfo_HomeRingtoneViewModel]").log("retry load ringtone default  error $it")
                count += 1
                retryDataHomepage = true
                Logger.tag("appInfo").log("bt open app count: 7")
                handleRetryGetDataRingtone(count, isRefresh)
            })
    }

    /**
     * Fallback for getDataRingTone: converts the database snapshot when it has entries, otherwise
     * returns defaultRingtone, which may itself be empty if not yet loaded. Each branch tracks
     * which source was shown.
     */
    private fun getRingtoneFromDB(): List<RingtoneModel> {
        return if (dataSpecialFromDB.isEmpty()) {
            AnalyticsLogger.logEvent("e5_data_home_default")
            AnalyticsReporter.logDisplay(
                "first_display",
                "offline",
                if (localStorage.isFirstOpen()) "1" else "0",
                "1"
            )
            eventTrackingManager.trackHomepageDisplay(
                HomepageDisplay.OFFLINE,
                HomepageDisplay.NONE,
                RetryHomepageType.NOK,
                if (localStorage.isFirstOpen()) {
                    StatusType.OK
                } else {
                    StatusType.NOK
                }
            )
            defaultRingtone
        } else {
            AnalyticsLogger.logEvent("e5_load_home_local")
            AnalyticsReporter.logDisplay(
                "first_display",
                "db",
                if (localStorage.isFirstOpen()) "1" else "0",
                "1"
            )
            eventTrackingManager.trackHomepageDisplay(
                HomepageDisplay.DATABASE,
                HomepageDisplay.NONE,
                RetryHomepageType.NOK,
                if (localStorage.isFirstOpen()) {
                    StatusType.OK
                } else {
                    StatusType.NOK
                }
            )
            val list = mutableListOf<RingtoneModel>()
            dataSpecialFromDB.forEach { item ->
                list.add(item.toRingtoneModel())
            }
            list
        }
    }

    /**
     * Waits the given number of milliseconds on an IO coroutine, then starts a retry chain at
     * count 0. The coroutine runs in a new scope of its own, so onCleared does not cancel it.
     */
    fun retryGetDataRingtone(timestamp: Long, isRefresh: Boolean = true) {
        CoroutineScope(Dispatchers.IO).launch {
            delay(timestamp)
            handleRetryGetDataRingtone(0, isRefresh)
        }
    }

    /**
     * Replaces the snapshot with the DAO's special ringtones for argument false; getRingtoneFromDB
     * and getDataRingtoneDefault only see entries after this has run.
     */
    suspend fun getDataSpecialDB() {
        val database = database.ringtoneSpecialDao().getSpecialRingtones(false)
        dataSpecialFromDB = ArrayList(database)
    }

    /**
     * Returns a new list from the first source with data: the snapshot, then a blocking database
     * query on the calling thread, then defaultRingtone, loaded from file when empty.
     */
    fun getDataRingtoneDefault(): ArrayList<RingtoneModel> {
        return if (dataSpecialFromDB.isNotEmpty()) {
            val list = mutableListOf<RingtoneModel>()
            dataSpecialFromDB.forEach { item ->
                list.add(item.toRingtoneModel())
            }
            ArrayList(list)
        } else {
            val data = runBlocking { database.ringtoneSpecialDao().getSpecialRingtones(false) }
            if (data.isNotEmpty()) {
                val list = mutableListOf<RingtoneModel>()
                data.forEach { item ->
                    list.add(item.toRingtoneModel())
                }
                ArrayList(list)
            } else {
                if (defaultRingtone.isEmpty()) {
                    getDataFromFile()
                    ArrayList(defaultRingtone)
                } else {
                    ArrayList(defaultRingtone)
                }
            }
        }
    }

    /**
     * Used by the retry path to slot late server data under what the user already sees. Example:
     * 30 rows with the last visible at index 9 gives lastItem 10; rows 0..9 stay, rows 10..29 are
     * removed and the new ringtones inserted from index 10, minus any whose id is already among
     * rows 0..9.
     */
    private fun handleMergeDataRingtone(
        listRingtone: List<RingtoneModel>,
        isRefresh: Boolean
    ) {
        try {
            val lastItem = adapter.getLastItemVisible() + 1
            val currentList = adapter.listData.subList(0, lastItem)
            val listIdCurrent = mutableListOf<String?>()
            currentList.forEach {
                listIdCurrent.add(it.id)
            }
            // On refresh, entries with homeType "global" are dropped before merging.
            var newList = if (isRefresh) listRingtone.filter {
                it.homeType != "global"
            } else listRingtone
            newList = newList.filter {
                !listIdCurrent.contains(it.id)
            }
            DebugTools.log(TAG_NAME, "merge data " + newList.size)
            // When nothing lies below the visible part, the new ringtones are appended.
            if (adapter.listData.size > lastItem) {
                val oldList = adapter.listData.subList(lastItem, adapter.listData.size)
                adapter.listData.removeAll(oldList)
                adapter.listData.addAll(lastItem, newList)
            } else {
                adapter.listData.addAll(newList)
                DebugTools.log(TAG_NAME, "merge data done, add data " + newList.size)
            }
            // cachedList mirrors the merged adapter list, and the progress bar is shown again for
            // further paging.
            cachedList.clear()
            cachedList.addAll(adapter.listData)
            adapter.hiddenProgressBar = false
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            Logger.tag("[appInfo_HomeRingtoneViewModel]").log(">>>>>>>>>>>>>exception", e.toString())
        }
    }

    /**
     * Write on an IO coroutine that the caller does not wait for.
     */
    private fun handleSaveDataToDB(data: List<RingtoneModel>) {
        CoroutineScope(Dispatchers.IO).launch {
            saveDataSpecial(data)
        }
    }

    /**
     * Stores every non-global ringtone as a special entity stamped with the current time in
     * milliseconds.
     */
    private suspend fun saveDataSpecial(data: List<RingtoneModel>) {
        val entities = data.filter { it.homeType != "global" }.map { ringtone ->
            ringtone.toRingtoneSpecialEntity().apply {
                lastUpdated = System.currentTimeMillis()
            }
        }
        database.ringtoneSpecialDao().insertAll(entities)
    }

    /**
     * Returns a filtered copy without homeType "global" entries.
     */
    private fun removeRingtoneGlobal(originData: List<RingtoneModel>): List<RingtoneModel> {
        return originData.filter { it.homeType != "global" }
    }

    /**
     * Returns the milliseconds taken to open a stream on the URL, or -1 when opening throws; the
     * stream and connection are closed afterwards and errors while closing are ignored.
     */
    private fun timeToGetFile(strUrl: String): Long {
        var stream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val currentTimeMillis = System.currentTimeMillis()
            val url = URL(strUrl)
            connection = url.openConnection() as HttpURLConnection
            connection.readTimeout = 1000
            connection.connectTimeout = 2000
            stream = url.openStream()
            return System.currentTimeMillis() - currentTimeMillis
        } catch (e: Exception) {
            Logger.tag("[appInfo_HomeRingtoneViewModel]").log("$e timeToGetFile ", strUrl)
        } finally {
            try {
                stream?.close()
                connection?.disconnect()
            } catch (e: Exception) {
            }
        }
        return -1L
    }

    /**
     * Flips isFavorite on the given object itself, so the adapter row sees the new value, then on
     * the IO scheduler updates the stored row when the id exists or inserts it otherwise. Errors
     * are dropped.
     */
    private fun updateFavoriteRingtone(model: RingtoneModel) {
        composite.add(
            Single.just(model)
                .map {
                    it.isFavorite = !it.isFavorite
                    if (database.ringtoneDao().findById(it.id) != null) {
                        database.ringtoneDao().update(it)
                    } else {
                        database.ringtoneDao().insert(it)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        )
    }

    /**
     * Polls the origin-storage endpoint on the IO scheduler, first after 5 seconds and then every
     * storageInterval seconds: 60 gives requests at 5, 65 and 125 seconds. Zero or less disables
     * polling, and a new call disposes the previous poll first. Failed requests are skipped and
     * responses are not used here.
     */
    fun getOriginStorage() {
        val interval = AdConfig.remoteConfig.storageInterval
        if (interval <= 0) return
        disposableOriginStorage?.dispose()
        val delay = 5L
        val upstream = Observable.interval(delay, interval.toLong(), TimeUnit.SECONDS, Schedulers.io())
            .flatMap {
                api.getOriginStorage(ServerConfig.originStorageUrl())
                    .onErrorResumeNext(Observable.empty())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // A stream error disposes the poll.
        disposableOriginStorage = upstream.subscribe({}, {
            disposableOriginStorage?.dispose()
        })
    }

    /**
     * Parses the bundled "ringtone.json" into defaultRingtone; any exception while reading or
     * parsing leaves an empty list.
     */
    fun getDataFromFile() {
        defaultRingtone = try {
            val data = StreamReader.read("ringtone.json") ?: ""
            GsonParser().fromJson<List<RingtoneModel>>(data, fromJson<List<RingtoneModel>>())
        } catch (exception: Exception) {
            emptyList()
        }
    }

    suspend fun getStatusFavoriteRingtone(): List<RingtoneModel> {
        return database.ringtoneDao().getFavoriteList()
    }

    /**
     * Handle of the origin-storage poll, replaced by getOriginStorage and disposed in onCleared.
     */
    private var disposableOriginStorage: Disposable? = null

    /**
     * Releases the adapter and stops the origin-storage poll.
     */
    override fun onCleared() {
        super.onCleared()
        adapter.release()
        disposableOriginStorage?.dispose()
    }

    /**
     * Main entry for showing ringtones: isRefresh true restarts paging, false shows the next
     * batch. Successful paths, and the error path of the server fetch, post onLoadedData true
     * after adding data.
     */
    fun loadListRingtone(isRefresh: Boolean) {
        Logger.tag("[appInfo_HomeRingtoneViewModel]").log(">>>>>>>>>>>>>>loadListRingtone: ", "isRefresh: $isRefresh")

        // Before remote config arrives, stored special ringtones are shown at once from a blocking
        // database read; an empty database falls through to the branches below.
        if (!appSession.isConfigFetched()) {
            runBlocking {
                getDataSpecialDB()
            }
            val topDatabase = arrayListOf<RingtoneSpecialEntity>()
            dataSpecialFromDB.forEach { item ->
                topDatabase.add(item)
            }

            val list = mutableListOf<RingtoneModel>()
            topDatabase.forEach { item ->
                list.add(item.toRingtoneModel())
            }
            if (list.isNotEmpty()) {
                AnalyticsReporter.logDisplay(
                    "first_display",
                    "db",
                    if (localStorage.isFirstOpen()) "1" else "0",
                    "1"
                )
                eventTrackingManager.trackHomepageDisplay(
                    HomepageDisplay.DATABASE,
                    HomepageDisplay.NONE,
                    RetryHomepageType.NOK,
                    if (localStorage.isFirstOpen()) StatusType.OK else StatusType.NOK
                )
                adapter.addData(list)
                onLoadedData.postValue(true)
                return
            }
        }

        // With the server inactive only defaultRingtone is shown, read from file when empty, and
        // cachedList is replaced by the adapter list.
        if (!AdConfig.remoteConfig.isActiveServer()) {
            adapter.hiddenProgressBar = true
            composite.add(
                Single
                    .fromCallable {
                        defaultRingtone
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        dismissLoading()
                    }.subscribeOn(Schedulers.io())
                    .subscribe({ listDefault: List<RingtoneModel> ->
                        AnalyticsLogger.logEvent("e5_data_home_default")
                        AnalyticsReporter.logDisplay(
                            "first_display",
                            "offline",
                            if (localStorage.isFirstOpen()) "1" else "0",
                            "0"
                        )
                        eventTrackingManager.trackHomepageDisplay(
                            HomepageDisplay.OFFLINE,
                            HomepageDisplay.NONE,
                            RetryHomepageType.NOK,
                            if (localStorage.isFirstOpen()) StatusType.OK else StatusType.NOK
                        )
                        if (listDefault.isEmpty()) {
                            getDataFromFile()
                            Logger.tag("[appInfo]").log("JohnD-------, adapter data : " + defaultRingtone.size)
                            adapter.addData(defaultRingtone)
                            cachedList.clear()
                            cachedList.addAll(adapter.listData)
                        } else {
                            Logger.tag("[appInfo]").log("JohnD-------, adapter data : " + listDefault.size)
                            adapter.addData(listDefault)
                            cachedList.clear()
                            cachedList.addAll(adapter.listData)
                        }
                        onLoadedData.postValue(true)
                    }, {
                    })
            )
        } else {
            // Disposes every subscription added to composite earlier, including pending loads,
            // favorite writes and collection requests, so their results no longer reach the
            // adapter.
            composite.clear()

            // A refresh empties the overflow and the start page, then fetches with every fallback
            // enabled.
            val singleSource = if (isRefresh) {
                ringtoneStore = listOf()
                startPageNumbers = null
                getDataRingTone(isRefresh = false)
            } else {
                if (ringtoneStore.isNotEmpty()) {
                    // apply runs as the Single is built, so ringtoneStore is already empty when
                    // the map below appends it; the stored batch is not counted twice.
                    Single.just(ringtoneStore).apply {
                        ringtoneStore = listOf()
                    }
                } else {
                    // Paging fetches the saved page without fallbacks; a failure yields an empty
                    // batch.
                    getDataRingTone(isRefresh = true)
                }
            }

            composite.add(
                singleSource
                    .map { listRingtone ->
                        val preparingRingtones = mutableListOf<RingtoneModel>()
                        val restOfRingtones = mutableListOf<RingtoneModel>()

                        // ringtones beyond the first batch are kept for the next load
                        (listRingtone + ringtoneStore).mapIndexed { index, ringtone ->
                            if (index < maxNumberOfRingtone) {
                                // Only rows in the first batch get favorite, download, share,
                                // reward-ad and file state from the stored row. Example: 45
                                // ringtones give 20 shown and 25 stored; the next two loads show
                                // 20 and then 5.
                                database.ringtoneDao().findById(ringtone.id)?.run {
                                    ringtone.isFavorite = isFavorite
                                    ringtone.hasDownloaded = hasDownloaded
                                    ringtone.hasShared = hasShared
                                    ringtone.hasShownRewardAd = hasShownRewardAd
                                    ringtone.filePath = filePath
                                }
                                preparingRingtones.add(ringtone)
                            } else {
                                restOfRingtones.add(ringtone)
                            }
                        }

                        ringtoneStore = restOfRingtones

                        preparingRingtones
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doFinally {
                        dismissLoading()
                    }
                    .subscribe({
                        var dataState: List<RingtoneModel> = it
                        // Rows with homeType "global" are shown only when the open-app count is
                        // exactly 1.
                        if (localStorage.getOpenAppCount() != 1) {
                            dataState = removeRingtoneGlobal(dataState)
                        }

                        val list = arrayListOf<RingtoneModel>()
                        dataState.forEach { item ->
                            list.add(item)
                        }
                        addData(isRefresh, list)
                        onLoadedData.postValue(true)
                    }, {
                        // An empty batch still goes to addData so loading ends and onLoadedData
                        // fires.
                        val list = arrayListOf<RingtoneModel>()
                        addData(isRefresh, list)
                        onLoadedData.postValue(true)
                        AnalyticsLogger.logEvent(
                            "e4_load_home_page_failed_final_ring",
                            Pair("error", it.message.orEmpty())
                        )
                    })
            )
        }
    }

    override fun loadMoreData() {
        adapter.loadNextItems()
    }

    /**
     * Hands a batch to the adapter and decides whether paging continues. On refresh the adapter is
     * stopped first and cachedList replaced by the adapter list; otherwise the batch is appended
     * to cachedList.
     */
    fun addData(isRefresh: Boolean, data: ArrayList<RingtoneModel>) {
        Logger.tag("[appInfo]").log("JohnD-------, add data --- : ${data.size}")

        if (isRefresh) {
            adapter.stop()
            adapter.addData(data)
            cachedList.clear()
            cachedList.addAll(adapter.listData)
        } else {
            adapter.addData(data)
            cachedList.addAll(data)
        }

        // More data exists unless the overflow is empty and the saved page still equals the start
        // page. Example: start page 3 with the server returning pageId 4 gives true; no usable
        // pageId leaves 3 and gives false.
        val hasLoadMore = !(ringtoneStore.isEmpty() && localStorage.currentPage() == startPageNumbers)
        adapter.canLoadMoreData(hasLoadMore)

        loadMoreRingtones.onNext(Pair(isRefresh, data))

        // A batch of 1 to 12 rows triggers the next load at once; an empty batch never does, so
        // empty responses cannot chain loads.
        if (hasLoadMore && (data.size in 1..12)) {
            loadListRingtone(false)
        }
    }

    /**
     * Tracks the open-app event at most once per session by flipping the session flag from false
     * to true.
     */
    fun recordOpenApp(status: StatusType) {
        if (!appSession.isOpenAppRecorded) {
            eventTrackingManager.trackOpenApp(
                localStorage.getOpenAppCount(),
                status,
                appSession.startTime
            )
            appSession.isOpenAppRecorded = !appSession.isOpenAppRecorded
        }
    }

    fun getDefaultRingtone(): List<RingtoneModel> {
        return defaultRingtone
    }

    fun setDefaultRingtone(listRingtone: List<RingtoneModel>) {
        defaultRingtone = listRingtone
    }

    /**
     * Fallback when the main page request fails on a fetch with fallbacks. Picks the first entry
     * whose country equals the device country code or the default country, both lowercased with
     * Locale.ENGLISH. No match makes first throw; that and any request error become an empty
     * ListRingtoneModel, which getDataRingTone then treats as an empty page.
     */
    private fun getDefaultRingtoneFromServerS3(): Single<ListRingtoneModel> {
        return api
            .getServerInfo(ServerConfig.ringtonesS3Url)
            .map { server: ServerInfoModel<ListRingtoneModel> ->
                isUsingDataS3 = true
                val country = AdConfig.countryCode.lowercase(Locale.ENGLISH)
                val countryId = AdConfig.defaultCountry.lowercase(Locale.ENGLISH)

                AnalyticsLogger.logEvent("e5_load_home_s3")
                AnalyticsReporter.logDisplay(
                    "first_display",
                    "s3",
                    if (localStorage.isFirstOpen()) "1" else "0",
                    "1"
                )
                eventTrackingManager.trackHomepageDisplay(
                    HomepageDisplay.S3AMAZON,
                    HomepageDisplay.NONE,
                    RetryHomepageType.NOK,
                    if (localStorage.isFirstOpen()) {
                        StatusType.OK
                    } else {
                        StatusType.NOK
                    }
                )

                return@map server.serverInfo.first {
                    it.country == country || it.country == countryId
                }
            }
            .onErrorReturn {
                ListRingtoneModel()
            }
    }

    /**
     * After 100 ms loads collections, turning failures into an empty list, then rebuilds the
     * shared collectionList and the adapter's collection data and refreshes adapter position 0.
     */
    fun getDataCollection() {
        composite.add(
            Single
                .timer(100L, TimeUnit.MILLISECONDS)
                .flatMap {
                    api.getCollections(ServerConfig.buildUrl(ServerConfig.collectionPath))
                        .onErrorReturn { emptyList() }
                }.map {
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        collectionList.clear()
                        adapter.collectionData.clear()
                        it.forEach { category ->
                            collectionList.add(category)
                        }
                        if (DebugTools.isLocalCollection()) {
                            collectionList.forEach { data: CategoryModel ->
                                if (data.hashtag?.isEmpty() == true) {
                                    data.hashtag = data.url.lowercase().substringBefore(".")
                                }
                            }
                            // In this mode the default categories are placed before the server
                            // ones.
                            adapter.collectionData.addAll(collectionListDefault)
                        }
                        adapter.collectionData.addAll(
                            collectionList
                        )
                        adapter.notifyItemChanged(0)
                    }, {
                    }
                )
        )
    }

    /**
     * After 100 ms loads local collections for the selected wallpaper country, swapping the
     * default country for the device country code, then refreshes adapter position 1 and posts
     * getDataLocalCollectionSuccess. A request error leaves the adapter data untouched and posts
     * nothing.
     */
    fun getDataCollectionLocal() {
        composite.add(
            Single
                .timer(100L, TimeUnit.MILLISECONDS)
                .flatMap {
                    var locationCountry = WallpaperURLBuilder.selectedCountry
                    locationCountry =
                        if (locationCountry == AdConfig.defaultCountry) AdConfig.countryCode else locationCountry
                    api.getLocalCollections(
                        ServerConfig.localCollectionHost + String.format(
                            ServerConfig.localCollectionPath,
                            locationCountry
                        )
                    )
                }
                .map {
                    it
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        adapter.localCollectionData.clear()
                        if (!it.isNullOrEmpty()) {
                            val listCollectionPriority: String? = appSession.collectionPriority
                            // the first hashtag in the priority list ends up at the top
                            for (s in listCollectionPriority?.takeIf { it.isNotEmpty() }
                                ?.split(",")
                                .orEmpty()
                                .reversed()) {
                                // Moving each priority hashtag to the front in reverse order
                                // leaves them in priority order: "a,b" moves b and then a, giving
                                // [a, b, ...]. Hashtags not present are skipped, and only the
                                // first match of each moves.
                                val index: Int = it.indexOfFirst { data: CollectionLocalModel ->
                                    data.hashtag == s
                                }
                                if (index != -1) {
                                    it.add(0, it.removeAt(index))
                                }
                            }
                            adapter.localCollectionData.addAll(it)
                        }
                        adapter.notifyItemChanged(1)
                        getDataLocalCollectionSuccess.postValue(true)
                    }, {}
                )
        )
    }

    fun getHomeDisplay(): HomepageDisplay {
        return homeDisplay
    }

    fun setHomeDisplay(homeType: HomepageDisplay) {
        homeDisplay = homeType
    }

    /**
     * True only for non-VIP users whose session flag showDotIap is exactly true; null counts as
     * false.
     */
    fun checkCanShowDotIap(): Boolean {
        return !App.getInstance().billingManager.isVipUser && appSession.showDotIap == true
    }

    /**
     * Set by the S3 fallback; while true, getDataRingTone sends no default-display tracking of its
     * own.
     */
    var isUsingDataS3: Boolean = false
        set(value) {
            field = value
        }

    /**
     * Refetches collections only while the shared list is empty, and local collections only in
     * local-collection debug mode while localCollectionList is empty.
     */
    fun retryDataCollection() {
        if (collectionList.isEmpty()) {
            getDataCollection()
        }
        if (DebugTools.isLocalCollection() && localCollectionList.isEmpty()) {
            getDataCollectionLocal()
        }
    }
}
