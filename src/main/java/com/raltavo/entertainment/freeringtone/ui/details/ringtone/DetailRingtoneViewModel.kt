/*
 * Backs the ringtone detail screen: it downloads a chosen adapter item's audio into a cache file,
 * copies that file into a ringtone folder, and stores the item's state in the database's ringtone
 * table. downloadRingtoneToCache must run first for a position. It fills the cache and records
 * timeDownloadRingtone. copyFileCacheToDownload then uses both and publishes the result through
 * downloadRingtoneLiveData, with null meaning failure. The adapter is the shared state: every
 * action takes a position into it, and downloadRelativeRingtone appends hashtag search results to
 * it page by page. Favorite, reward-ad and remove actions write flag changes to the same table on
 * io threads.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import analytics.AnalyticsLogger
import android.os.Build
import android.os.Environment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import control.AppPlaybackControl.AppPlaybackControlFactory
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import app.ringtone.dao.countAll
import app.ringtone.dao.deleteById
import app.ringtone.dao.findById
import app.ringtone.dao.insert
import app.ringtone.dao.update
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.event.UIType
import config.AdConfig
import fileutil.FileUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.RingtoneApi as Api
import app.util.HomeViewModel as AppSession
import storage.LocalStorage
import app.util.AppUtils
import timber.log.Timber

/**
 * Extends BaseViewModel, whose composite, showLoading and dismissLoading are used below.
 * downloadRelativeRingtone clears composite, which also disposes any pending removeRingtone or
 * updateRewardAd work added to it.
 */
class DetailRingtoneViewModel(
    private val api: Api,
    private val localStorage: LocalStorage,
    private val database: AppDatabase,
    private val appSession: AppSession
) : BaseViewModel() {

    companion object {
        private const val TAG_NAME = "DetailRingtoneViewModel"
    }

    /**
     * Set true only after a successful copy in copyFileCacheToDownload; nothing in this class
     * resets it.
     */
    var hasDownloadedRing = false
    /**
     * When true, copyFileCacheToDownload skips both success analytics events but still saves the
     * row and publishes the model.
     */
    var hasNotShowDialogDownloadSuccess = false
    private var queryRingtoneModelDisposable: Disposable? = null
    /**
     * Compared by url against search results so the ringtone already on screen is not listed
     * again.
     */
    var ringtoneModelFromListScreen: RingtoneModel? = null
    /**
     * Its hashtag drives the related search; if it or its hashtag is null,
     * downloadRelativeRingtone does nothing.
     */
    var relativeRingtone: RingtoneModel? = null
    /**
     * Elapsed milliseconds of the last cache download, whether it succeeded or failed. It is
     * logged as a string and tracked truncated to Int, e.g. 1500.
     */
    private var timeDownloadRingtone: Long = 0
    private val eventTrackingManager = App.getInstance().eventTrackingManager
    /**
     * Empty string when the playback control reports no hashtag, so the callers' ?: "" fallback
     * only matters if getHashTagCollection returns null.
     */
    val hashtagCollectionLocal: String?
        get() = if (AppPlaybackControlFactory.getInstance().isHaveHarshtack()) AppPlaybackControlFactory.getInstance().getHashTagCollection() else ""
    /**
     * One-based page of the related search, used for the offset (pageNumber - 1) * 20; page 3
     * gives offset 40 with page size 20.
     */
    private var pageNumber = 1
    val adapter = DetailRingtoneAdapter()

    private var downloadRingtoneDisposable: Disposable? = null

    /**
     * waitingShowInter is in seconds, so it is scaled to milliseconds. With 30 the limit is 30000
     * ms, and an interstitial shown 20 s ago gives false.
     */
    fun checkCanShowTimeNextInter(): Boolean {
        val timeNextInter = AdConfig.remoteConfig.waitingShowInter * 1000L
        return System.currentTimeMillis() - com.raltavo.entertainment.freeringtone.MainApplication.getInstance().adManager.lastInterShowMillis >= timeNextInter
    }

    /**
     * Receives the saved model on success and null on any failure; it is always set from a
     * Main-dispatcher coroutine.
     */
    private val _downloadRingtoneLiveData = MutableLiveData<RingtoneModel?>()

    val downloadRingtoneLiveData: LiveData<RingtoneModel?>
        get() = _downloadRingtoneLiveData
    /**
     * Reset to false at the start of each cache download and set true only in its success
     * callback.
     */
    var isDownloadFileCacheSuccess = false
    /**
     * Dao LiveData created once at construction, counting all rows in the ringtone table.
     */
    val countAllItems: LiveData<Int> = database.ringtoneDao().countAll()
    /**
     * Its name is logged as the analytics screen, and it is mapped to a UI type for download
     * tracking.
     */
    var screenType: ScreenType = ScreenType.MAIN

    /**
     * Runs on the IO dispatcher and expects the cache file that downloadRingtoneToCache produced
     * for the same position and url.
     */
    fun copyFileCacheToDownload(positionAdapter: Int) = CoroutineScope(Dispatchers.IO).launch {
        val mRingtoneModel = adapter.getData(positionAdapter)
        val fileCache = FileUtils.getFileCache(FileUtils.getCacheFilePath(mRingtoneModel.toUrl()))
        if (fileCache.exists()) {
            // Holds the destination file, or null if naming or copying threw any exception.
            val isCopyFileSuccess: File? = try {
                val name = FileUtils.createFileName(mRingtoneModel.name)
                // On Q and above the file goes into the Ringtones folder under external storage
                // and is copied with the application context. Older versions use the file returned
                // by copyDownloadFileForOldAndroid.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val file = FileUtils.makeFolder(
                        Environment.getExternalStorageDirectory(),
                        Environment.DIRECTORY_RINGTONES
                    )
                    File(file, name).also {
                        FileUtils.copyDownloadFileForAndroidQ(App.getInstance(), fileCache, it)
                    }
                } else {
                    FileUtils.copyDownloadFileForOldAndroid(mRingtoneModel, fileCache)
                }
            } catch (e: Exception) {
                null
            }

            // A failed copy publishes null and returns before any database write or analytics, so
            // the model's flags stay as they were.
            if (isCopyFileSuccess == null) {
                CoroutineScope(Dispatchers.Main).launch {
                    _downloadRingtoneLiveData.value = null
                }
                return@launch
            }

            // Counts only the first download of a model that has not shown a reward ad. The
            // fragment's shared counter wraps once it passes the limit: with a limit of 3 it goes
            // 1, 2, 3, then 4 resets it to 0.
            if (mRingtoneModel.hasDownloaded.not()) {
                mRingtoneModel.hasDownloaded = true
                if (!mRingtoneModel.hasShownRewardAd) {
                    DetailRingtoneFragment.downloadRingtoneCount += 1
                    if (DetailRingtoneFragment.downloadRingtoneCount > AdConfig.remoteConfig.rewardedAdRingtoneCount) {
                        DetailRingtoneFragment.downloadRingtoneCount = 0
                    }
                }
            }
            // Upsert by id. filePath is set first so either write stores the copied file's path,
            // together with hasDownloaded set to true.
            val ringtoneDao = database.ringtoneDao()
            val mRingtoneDetail = database.ringtoneDao().findById(mRingtoneModel.id)
            mRingtoneModel.filePath = isCopyFileSuccess.path
            if (mRingtoneDetail != null) {
                ringtoneDao.update(mRingtoneModel)
            } else {
                ringtoneDao.insert(mRingtoneModel)
            }

            if (!hasNotShowDialogDownloadSuccess) {
                AnalyticsLogger.downRingEvent().apply {
                    ringtone = mRingtoneModel
                    time(timeDownloadRingtone.toString())
                    screen = this@DetailRingtoneViewModel.screenType.name
                    status = "success"
                    hashtag = hashtagCollectionLocal ?: ""
                }.log()

                // A category UI adds the category id and sets the category content group; a
                // collection UI only sets its group. The waiting time is the download duration in
                // milliseconds.
                val ring = mRingtoneModel.toTrackingRing().apply {
                    fromUI = AnalyticsLogger.uiTypeOf(screenType)
                    if (fromUI == UIType.CATEGORY.value) {
                        ringInGroup = AppPlaybackControlFactory.getInstance().getCategoryId()
                        App.getInstance().eventTrackingManager.setContentGroup(ContentGroupType.CATEGORY)
                    } else if (fromUI == UIType.COLLECTION.value) {
                        App.getInstance().eventTrackingManager.setContentGroup(ContentGroupType.COLLECTION)
                    }
                    waitingTimeDown = timeDownloadRingtone.toInt()
                }
                eventTrackingManager.trackDownload(ring, DownloadStateType.SUCCESS)
            }
            // LiveData.value must be set on the main thread, hence the separate Main launch.
            CoroutineScope(Dispatchers.Main).launch {
                _downloadRingtoneLiveData.value = mRingtoneModel
            }
            // Marked only after the row is saved and the result is queued for publishing.
            hasDownloadedRing = true
            appSession.resetValuesAfterDownload()
        } else {
            //download failed
            AnalyticsLogger.downRingEvent().apply {
                // This branch runs when no cache file exists for the url. Unlike the success path,
                // the down_fail event is logged whatever hasNotShowDialogDownloadSuccess is.
                ringtone = mRingtoneModel
                time(timeDownloadRingtone.toString())
                screen = this@DetailRingtoneViewModel.screenType.name
                status = "down_fail"
                hashtag = hashtagCollectionLocal ?: ""
            }.log()
            // Exceptions from building or sending the tracking event are swallowed, so the null
            // result below is still published.
            try {
                val ring = mRingtoneModel.toTrackingRing().apply {
                    fromUI = AnalyticsLogger.uiTypeOf(screenType)
                    if (fromUI == UIType.CATEGORY.value) {
                        ringInGroup = AppPlaybackControlFactory.getInstance().getCategoryId()
                        App.getInstance().eventTrackingManager.setContentGroup(
                            ContentGroupType.CATEGORY
                        )
                    } else if (fromUI == UIType.COLLECTION.value) {
                        App.getInstance().eventTrackingManager.setContentGroup(
                            ContentGroupType.COLLECTION
                        )
                    }
                    waitingTimeDown = timeDownloadRingtone.toInt()
                }
                eventTrackingManager.trackDownload(ring, DownloadStateType.FAILED)
            } catch (e: Exception) {
            }


            // Published the same way as a copy failure, so observers see null for both cases.
            CoroutineScope(Dispatchers.Main).launch {
                _downloadRingtoneLiveData.value = null
            }
        }
    }

    /**
     * Builds the hashtag search URL from the encoded tag, page, locale, offset, page size 20, base
     * URL and client id. It appends the results to the adapter on the main thread and advances the
     * page only when data came back and hasNext is set.
     */
    fun downloadRelativeRingtone() {
        val tag = relativeRingtone?.hashtag ?: return
        // Disposes earlier composite subscriptions, including a previous search still in flight.
        this.composite.clear()
        this.composite
            .add(
                Single.just(tag)
                    .flatMap { t ->
                        return@flatMap api.search(
                            ServerConfig.SEARCH_HASHTAG.urlPrefix +
                                ServerConfig.SEARCH_HASHTAG.formatString.format(
                                    AppUtils.urlEncode(t),
                                    pageNumber, WallpaperURLBuilder.settings.locale, (pageNumber - 1) * 20, 20,
                                    WallpaperURLBuilder.getDefaultBaseUrl(),
                                    "",
                                    AdConfig.defaultClientId
                                )
                        )
                    }.map { t ->
                        // drop the ringtone already opened from the list screen
                        ringtoneModelFromListScreen?.let {
                            // The labeled run lets the lambda leave forEachIndexed right after
                            // removeAt. Only the first matching url is dropped, and the list is
                            // not iterated further after it changed.
                            run breaking@{
                                t.data.forEachIndexed { index, ringtoneModel ->
                                    if (ringtoneModel.url == it.url) {
                                        t.data.removeAt(index)
                                        return@breaking
                                    }
                                }
                            }
                        }
                        return@map t
                    }
                    .delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { }
                    .doFinally { this.dismissLoading() }
                    .subscribe({ t ->
                        run {
                            adapter.addData(t.data)
                            // An empty page or a missing hasNext leaves pageNumber unchanged, so
                            // the next call asks for the same page.
                            if (t.data.isNotEmpty() && t.hasNext) {
                                pageNumber++
                            }
                        }
                    }, {})
            )
    }

    /**
     * After a 300 ms timer it reuses an existing cache file or downloads the url and maps the
     * response through ResponseFileMapper. The callback gets true or false on the main thread.
     */
    fun downloadRingtoneToCache(
        positionAdapter: Int,
        isShowLoading: Boolean = false,
        isDownloadCacheSuccess: (isDownloadSuccess: Boolean) -> Unit
    ) {
        val startTimeDownlaodWallpaper = System.currentTimeMillis()
        val url = adapter.getData(positionAdapter).toUrl()
        isDownloadFileCacheSuccess = false
        // Only the latest request reports: the callback of a disposed earlier download never runs.
        downloadRingtoneDisposable?.dispose()
        downloadRingtoneDisposable = Single.timer(300, TimeUnit.MILLISECONDS).flatMap {
            //check file cache have key
            val fileCacheExits = FileUtils.getFileCache(FileUtils.getCacheFilePath(url))

            return@flatMap if (fileCacheExits.exists()) {
                Single.just(fileCacheExits)
            } else {
                api.downloadFile(url).map(ResponseFileMapper(url))
            }
        }
            .doOnSubscribe {
                if (isShowLoading) showLoading()
            }
            .doFinally {
                if (isShowLoading) dismissLoading()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                isDownloadFileCacheSuccess = true
                // The duration includes the 300 ms timer; a start at t and a finish at t + 1200
                // record 1200.
                timeDownloadRingtone = System.currentTimeMillis() - startTimeDownlaodWallpaper
                isDownloadCacheSuccess.invoke(true)

            }, { error ->
                isDownloadFileCacheSuccess = false
                timeDownloadRingtone = System.currentTimeMillis() - startTimeDownlaodWallpaper
                val cacheFilePath = FileUtils.getCacheFilePath(url)
                // Deletes any partial cache file so a later call does not find it and skip the
                // download. Delete errors are ignored.
                if (cacheFilePath != null) {
                    val fileCacheExits = File(cacheFilePath)
                    try {
                        fileCacheExits.delete()
                    } catch (e: Exception) {
                    }
                }
                isDownloadCacheSuccess.invoke(false)
            })
    }

    //region favorite wallpaper
    private var disposableFavorite: Disposable? = null
    /**
     * Flips isFavorite on the adapter's own item before writing. If a row exists, the stored
     * hasDownloaded is copied onto the item before the update; otherwise the item is inserted. The
     * callback gets the item, or null on error.
     */
    fun favoriteWallpaper(positionAdapter: Int, callback: ((RingtoneModel?) -> Unit)? = null) {
        disposableFavorite?.dispose()
        disposableFavorite = Single.fromCallable {
            adapter.getData(positionAdapter).let { mRingtoneModel ->
                mRingtoneModel.isFavorite = !mRingtoneModel.isFavorite
                val mRingtoneModelDetail = this@DetailRingtoneViewModel.queryRingtoneModel(mRingtoneModel)
                if (mRingtoneModelDetail != null) {
                    mRingtoneModel.hasDownloaded = mRingtoneModelDetail.hasDownloaded
                    database.ringtoneDao().update(mRingtoneModel)
                } else {
                    database.ringtoneDao().insert(mRingtoneModel)
                }
                return@fromCallable mRingtoneModel
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { }
            .doFinally { }
            .subscribe({ mRingtoneModel ->
                callback?.invoke(mRingtoneModel)

            }, {
                callback?.invoke(null)
            })
    }

    /**
     * Synchronous dao lookup by id, so callers here run it off the main thread.
     */
    fun queryRingtoneModel(model: RingtoneModel): RingtoneModel? {
        return database.ringtoneDao().findById(model.id)
    }
    //endregion

    fun removeRingtone(model: RingtoneModel) {
        // Clears the download, share and reward flags on the passed model itself and updates its
        // row. Results are ignored, and the work is cancelled if composite is cleared first.
        composite.add(
            Single.just(model)
                .map { mWallpaperModel ->
                    mWallpaperModel.apply {
                        mWallpaperModel.hasDownloaded = false
                        mWallpaperModel.hasShared = false
                        mWallpaperModel.hasShownRewardAd = false
                        database.ringtoneDao().update(mWallpaperModel)
                    }
                    return@map mWallpaperModel
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                }, {

                })
        )
    }

    /**
     * An out-of-range position gives null from getDataOrNull: nothing is written, but the chain
     * still emits true and logs.
     */
    fun updateRewardAd(positionAdapter: Int) {
        composite.add(
            Single.just(positionAdapter)
                .map { position ->
                    adapter.getDataOrNull(position)?.let {
                        // Flags the in-memory item as well, so copyFileCacheToDownload will not
                        // count it toward the reward counter.
                        it.hasShownRewardAd = true
                        val ringtoneDao = database.ringtoneDao()
                        val mRingtoneModel = ringtoneDao.findById(it.id)
                        // An existing row for this id is updated with hasShownRewardAd set.
                        // Otherwise the model is inserted with hasShownRewardAd set.
                        if (mRingtoneModel != null) {
                            // Updates the stored row rather than the adapter item, so the stored
                            // values of the other fields are kept.
                            ringtoneDao.update(mRingtoneModel.apply { hasShownRewardAd = true })
                        } else {
                            ringtoneDao.insert(it)
                        }
                    }
                    return@map true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Timber.tag("[appInfo_DetailRingtoneViewModel]").d("rewarded onUserEarnedReward")
                }, {

                })
        )
    }

    /**
     * Releases the adapter and runs the base cleanup. Then it disposes the three subscriptions
     * held outside composite.
     */
    override fun onCleared() {
        adapter.release()
        super.onCleared()
        queryRingtoneModelDisposable?.dispose()
        downloadRingtoneDisposable?.dispose()
        disposableFavorite?.dispose()
    }


}
