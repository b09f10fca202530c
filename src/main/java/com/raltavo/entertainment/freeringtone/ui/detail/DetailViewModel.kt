/*
 * Backs a ringtone detail screen: it loads ringtones that share a hashtag, applies a ringtone as
 * alarm, notification, ringtone or contact tone, and downloads ringtone files. A download runs in
 * two stages: downloadCache fetches the file in the background and raises isDownloadingCache, and
 * callCopyFileOrRetryDownload waits for that flag to drop, then copies the cached file into a
 * public ringtone location. If no usable cache exists, it downloads again directly. Asynchronous
 * results reach the UI through LiveData fields posted from IO coroutines in viewModelScope.
 * Download quotas are counted in appSession and preferences by saveCountDownSuccess and checked by
 * checkOverCountDownload.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.prefs2.AppPreferencesHelper
import app.ringtone.dao.RingtoneDao
import app.util.AppLog
import app.util.HomeViewModel
import app.util.RingtoneStorage
import app.config.SingleLiveEvent
import android.net.Uri
import android.os.Build
import android.view.View
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Hashtag
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneModel
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneOperations
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.data.repository.SetRingtoneRepository
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.raltavo.entertainment.freeringtone.model.SetRingtoneResult
import com.tp.tracking.event.SetRingType
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * appSession supplies the initial currentRingtone, the mood list, the mood background and the
 * per-session retryCount; preferences hold the saved mood id and the daily download count.
 */
class DetailViewModel @Inject constructor(
    private val ringDao: RingtoneDao,
    private val appSession: HomeViewModel,
    private val downloadRepository: RingtoneOperations,
    private val setRingtoneRepository: SetRingtoneRepository,
    private val ringtoneRepository: RingtoneRepository,
    private val preferences: AppPreferencesHelper,
) : BaseViewModel() {

    private var selectedActionType: Int? = null
    var selectedHashTag: Hashtag? = null
    var extraHashTag: Hashtag? = null

    /**
     * Read from appSession once at construction; onSetRingtone and downloadCache replace it here
     * without writing it back to appSession.
     */
    var currentRingtone: Ringtone = appSession.currentRingtone

    /**
     * Holds the copy produced by the last callCopyFileOrRetryDownload; it is a mutable property,
     * so the later checks re-read it with !!.
     */
    var cachedFile: File? = null
    var currentHashTag = ""
    /** Debug switch: a download uses a fixed sample path instead of the ringtone's. Off unless set. */
    var testMode = false
    /**
     * Start time for waitingTimeDown; it is reset after the wait loop, so the measured time covers
     * only the copy and not the wait for the cache download.
     */
    private var lastCacheTime = System.currentTimeMillis()
    /**
     * True while a background download from downloadCache runs. It is atomic because repository
     * callbacks clear it while an IO coroutine polls it.
     */
    private val isDownloadingCache = AtomicBoolean(false)

    /**
     * Returns the mood whose idMood equals the saved preference. first{} throws when nothing
     * matches or the list is empty; that exception is caught and mapped to null, so a stale saved
     * id gives null instead of a crash.
     */
    private fun findMoodRingtone(): MoodRingtoneModel? {
       val moodId = preferences.moodRingtone
        try {
            val moodList = appSession.buildMoodList()
            return moodList.first { it.idMood == moodId }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Loading goes true first, then false in both the success and error callbacks. The list
     * LiveData is updated only on success, so an error leaves the previous list in place.
     */
    fun getRingtoneByHashTag(hashTag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                AppLog.logInfo("RT2430 >>>>>>>>>>>>> Start getRingtoneByHashTag")
                loadingLiveData.postValue(true)
                ringtoneRepository.getRingtonesByHashTag(hashTag, { hashtagList ->
                    loadingLiveData.postValue(false)
                    hashTagRingtonesLiveData.postValue(hashtagList)
                    AppLog.logInfo("RT2430 >>>>>>>>>>>>>getRingtoneByHashTag: $hashTag, size: ${hashtagList.size}")
                }, { message ->
                    loadingLiveData.postValue(false)
                    AppLog.logDebug("RT2430 >>>>>>>>>>>>>getRingtoneByHashTag error: $message")
                })

            } catch (e: Exception) {
                loadingLiveData.postValue(false)
                AppLog.logDebug("RT2430 >>>>>>>> Error getRingtoneByHashTag: ${e.message}")
            }
        }
    }

    fun onSetRingtone(type: Int, settingRingtone: Ringtone, uri: Uri?) {
        try {
            currentRingtone = settingRingtone
            // Maps type to a system tone kind and also tags the ringtone's tracking field: 0
            // alarm, 1 tracked as SMS but applied as NOTIFICATION, 2 ringtone, 3 contact. Any
            // other value yields null and nothing is applied or posted.
            val ringType = when(type) {
                0 -> {
                    settingRingtone.setRingType = SetRingType.ALARM
                    RingSetType.RingType.ALARM}
                1 -> {
                    settingRingtone.setRingType = SetRingType.SMS
                    RingSetType.RingType.NOTIFICATION
                }
                2 -> {
                    settingRingtone.setRingType = SetRingType.RINGTONE
                    RingSetType.RingType.RINGTONE
                }
                3 -> {
                    settingRingtone.setRingType = SetRingType.CONTACT
                    RingSetType.RingType.CONTACT
                }
                else -> null
            }

            if(ringType != null) {
                viewModelScope.launch (Dispatchers.IO){
                    setRingtoneRepository.setRingtone(settingRingtone, RingSetType(ringType), uri) { result, data ->
                        if(result && data?.savedUri != null) {
                            setRingtoneSuccessLiveData.postValue(data)
                            AppLog.logInfo("OptimizeDownload >>>>>>>Set Ringtone Success: ringtone: ${data?.savedUri}")
                        }
                        else {
                            setRingtoneFailureLiveData.postValue(data)
                            AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>>Set Ringtone Failure")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error Set Ringtone: ${e.message}")
        }
    }

    /**
     * Each successful download raises both the session counter and the daily counter by one;
     * checkOverCountDownload compares these against its limits.
     */
    fun saveCountDownSuccess(){
        viewModelScope.launch (Dispatchers.Default) {
            appSession.retryCount += 1
            preferences.countDownloadInDay += 1
            AppLog.logInfo("RT-2888 saveCountDownSuccess: countDownSession = ${appSession.retryCount}, countDownloadInDay = ${preferences.countDownloadInDay} ")
        }
    }

    /**
     * Fire-and-forget; a failure from recordPlay is only logged and nothing is posted to the UI.
     */
    fun sendRequestDownloadDone(ringtone: Ringtone) {
        selectedActionType = 4
        viewModelScope.launch(Dispatchers.IO) {
            try {
                downloadRepository.recordPlay(ringtone)
            } catch (e: Exception) {
                AppLog.logDebug("Error sendRequestDownloadDone: ${e.message}")
            }
        }
    }

    fun getDao(): RingtoneDao {
        return ringDao
    }

    /**
     * When findMoodRingtone finds no mood, null is passed to applyMoodBackground.
     */
    fun showMoodAnimation(viewBG: View) {
        appSession.applyMoodBackground(viewBG, findMoodRingtone())
    }

    /**
     * The result callback is empty, so nothing is posted from this call.
     */
    fun setDownload(ringtone: Ringtone) {
        selectedActionType = 4
        viewModelScope.launch(Dispatchers.IO) {
            downloadRepository.fetchRingtoneDetail(ringtone) { }
        }
    }

    /**
     * The ringtone delivered by downloadRingtone's callback is what favoriteLiveData receives.
     */
    fun setFavorite(ringtone: Ringtone) {
        selectedActionType = 5
        viewModelScope.launch(Dispatchers.IO) {
            downloadRepository.downloadRingtone(ringtone) { item ->
                favoriteLiveData.postValue(item)
            }
        }
    }

    val favoriteLiveData = MutableLiveData<Ringtone>()
    val downloadedRingtoneLiveData = MutableLiveData<Ringtone>()
    /**
     * Set by both copy failures and a failed retry download; downloadErrorLiveData below is set
     * only by the two copy-failure branches, so observers can tell a bad copy from a failed retry.
     */
    val downloadFailedLiveData = MutableLiveData<Boolean>()
    val downloadErrorLiveData = MutableLiveData<Boolean>()
    val setRingtoneSuccessLiveData = MutableLiveData<SetRingtoneResult>()
    val setRingtoneFailureLiveData = MutableLiveData<SetRingtoneResult>()
    val hashTagRingtonesLiveData = MutableLiveData<List<Ringtone>>()
    /**
     * A SingleLiveEvent, so each loading change is delivered once rather than replayed to a new
     * observer.
     */
    val loadingLiveData =  SingleLiveEvent<Boolean>()

    fun callCopyFileOrRetryDownload(downloadRingtone: Ringtone, nameFolder: String){
        AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>> callCopyFileOrRetryDownload")
        viewModelScope.launch(Dispatchers.IO) {
            // Wait until a running cache download has finished
            while (isDownloadingCache.get()) {
                delay(500)
                AppLog.logInfo("OptimizeDownload >>>>>>>>>>> Waiting for download job to finish...")
            }

            val cacheFile = RingtoneStorage.createCachedFile(MainApplication.getInstance(), downloadRingtone)
            lastCacheTime = System.currentTimeMillis()
            // A cache counts only if it exists and is non-empty; a zero-byte file is treated as
            // missing and triggers the retry branch.
            if(cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                AppLog.logInfo("OptimizeDownload >>>>>>>>>>>> Cache Found, Start Copying to Ringtones...")

                try {
                    // On API 29 and above the file goes through copyToRingtoneStore with the
                    // application context; below that it is copied with copyToExternalFolder using
                    // the DOWNLOAD set type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        cachedFile = RingtoneStorage.copyToRingtoneStore(MainApplication.getInstance().applicationContext, cacheFile, downloadRingtone, )
                        AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>>>>>fileCopyAndroidQ: $cachedFile, fileSize: ${cachedFile?.length()}")
                    } else {
                        cachedFile = RingtoneStorage.copyToExternalFolder(downloadRingtone, cacheFile,  RingSetType(RingSetType.RingType.DOWNLOAD))
                        AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>>>>>fileCopy: ${cachedFile}, fileSize: ${cachedFile?.length()}")
                    }

                    // The copy must itself exist and be non-empty; otherwise both failure LiveData
                    // fields are posted.
                    if(cachedFile != null && cachedFile!!.exists() && cachedFile!!.length() > 0){
                        AppLog.logDebug("Final >>>>>>> OptimizeDownload >>>>>> file copy sucess ....")
                        isDownloadingCache.set(false)
                        downloadRingtone.file = cachedFile!!.absolutePath
                        // The ringtone now points at a local file, so onlineRing is cleared to 0.
                        downloadRingtone.onlineRing = 0
                        // Elapsed milliseconds since the copy began, narrowed to Int; for example,
                        // a start at 1000 ms and an end at 1350 ms give 350.
                        downloadRingtone.waitingTimeDown = (System.currentTimeMillis() - lastCacheTime).toInt()
                        downloadedRingtoneLiveData.postValue(downloadRingtone)
                    }else{
                        AppLog.logDebug("Final >>>>>>> OptimizeDownload >>>>>> file copy failed ....")
                        downloadFailedLiveData.postValue(true)
                        downloadErrorLiveData.postValue(true)
                    }
                }catch (e: Exception){
                    AppLog.logDebug("OptimizeDownload >>>>>> file copy failed ....")
                    downloadFailedLiveData.postValue(true)
                    downloadErrorLiveData.postValue(true)
                }

            }else{
                AppLog.logInfo("OptimizeDownload >>>>>>>>>>>> No Cache found or Invalid Cache start Retry Download...")
                lastCacheTime = System.currentTimeMillis()
                val type = RingSetType(RingSetType.RingType.DOWNLOAD)
                    // The coroutine's own scope is passed to the repository. The flag is cleared
                    // in the callback whatever the outcome.
                    downloadRepository.applyAsNotification(downloadRingtone, type, this) { success, item, file ->
                        isDownloadingCache.set(false)
                        if (success && file != null) {
                            // On success the file path is written to the callback's item, which is
                            // what gets posted. On failure the path is cleared on the original
                            // downloadRingtone.
                            item.file = file.absolutePath
                            item.onlineRing = 0
                            downloadedRingtoneLiveData.postValue(item)
                            AppLog.logInfo("OptimizeDownload >>>>>>> Retry Download Success: ${item.file}")

                        } else {
                            downloadRingtone.file = null
                            downloadFailedLiveData.postValue(true)
                            AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>> Retry Download Failed")
                        }
                    }
            }

        }
    }

    /**
     * The limits are 30 downloads per session and 50 per day, and reaching either returns true;
     * for example, retryCount 29 with a daily count of 50 returns true.
     */
    fun checkOverCountDownload(): Boolean {
        val isOverSession = appSession.retryCount >= 30
        val isOverDay = preferences.countDownloadInDay >= 50
        AppLog.logInfo("RT-2888 checkOverCountDownload: isOverSession = $isOverSession, isOverDay = $isOverDay, countDownSession = ${appSession.retryCount}, countDownloadInDay = ${preferences.countDownloadInDay} ")
        return isOverSession || isOverDay
    }

    /**
     * The flag is raised before any validation so that a concurrent callCopyFileOrRetryDownload
     * already waits. The url is preferred and path is the fallback; when both are empty, the flag
     * is cleared and nothing is downloaded. filename is only checked and logged, and the
     * repository receives the whole ringtone.
     */
    fun downloadCache(settingRingtone: Ringtone) {
        AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>> Download Cache start....")
        isDownloadingCache.set(true)
        currentRingtone = settingRingtone
        val filename = if (settingRingtone.url.isNullOrEmpty()) settingRingtone.path else settingRingtone.url
        AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>>Download Cache filename: $filename, settingRingtone: $settingRingtone")
        if(filename.isNullOrEmpty()){
            isDownloadingCache.set(false)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            try {

            val type = RingSetType(RingSetType.RingType.DOWNLOAD)
            // The flag is cleared on success and on failure alike, so a waiting copy call always
            // moves on. The download result is only logged and is never posted to the UI.
            downloadRepository.applyAsRingtone(settingRingtone, type, this) { success, _, file ->
                isDownloadingCache.set(false)
                AppLog.logInfo("OptimizeDownload >>>>>>>>>>>>> Final downloadCache ${if(success && file != null) "Success" else "Failed"}")

            }
            }catch (e: Exception) {
                AppLog.logDebug("OptimizeDownload Error downloadCache: ${e.message}")
                isDownloadingCache.set(false)
            }
        }

    }

}
