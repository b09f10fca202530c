/*
 * Keeps local ringtone rows in step with favorite and download actions, reports finished downloads
 * to the server, and downloads ringtone audio into local files. The database methods do their work
 * on the IO dispatcher and then hand the changed Ringtone to a callback. The two download methods
 * enqueue a Retrofit call and return at once. Their response handlers later write the body to a
 * file on IO and invoke the callback on the main thread. The passed Ringtone is shared mutable
 * state: its file is cleared to "" when a request starts and set to a path or null once the
 * handler finishes.
 */
package com.raltavo.entertainment.freeringtone.data.repository

import android.os.Build
import android.os.Environment
import app.config2.ConfigBuilder
import app.prefs.RingtoneUrls
import app.ringtone.dao.RingtoneDao
import app.util.AppLog
import app.util.HomeViewModel
import app.util.RingtoneStorage
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.RingSetType
import com.tp.tracking.event.HomeType
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * appSession is only written to, by downloadRingtone, which stores the refreshed ringtone list on
 * it.
 */
class DownloadRepositoryImpl @Inject constructor(
    private val apiClient: ApiClient,
    private val ringtoneDao: RingtoneDao,
    private val appSession: HomeViewModel
): RingtoneOperations {

    /**
     * Shared by downloadFile and retryDownload. Each response handler keeps the file this field
     * named when its request started, so a later request does not change it.
     */
    var cachedFile: File? = null

    /**
     * Updates the stored download state of the ringtone, then passes it to [callback].
     * @param ringtone the ringtone to store.
     * @param callback invoked with the ringtone once it is stored.
     */
    override suspend fun fetchRingtoneDetail(ringtone: Ringtone, callback: (Ringtone) -> Unit): Ringtone {

        // An empty hometype is replaced before saving, so the stored row carries HomeType.NONE's
        // value instead of an empty string.
        if (ringtone.hometype.isEmpty()) {
            ringtone.hometype = HomeType.NONE.value
        }
        withContext(Dispatchers.IO) {
            // The delete runs before the count is read, so isExist reflects the table after the
            // deletion.
            val result = ringtoneDao.deleteRingtoneById(ringtone.id)
            val isExist = ringtoneDao.getDownloadCount(ringtone.id) ?: 0
            // A zero delete result gives onlineRing 0, with an update if the count is above zero
            // and an insert otherwise. A non-zero result gives onlineRing 1, with an update or a
            // deleteRingtone. For example, result 0 and count 0 inserts the ringtone with
            // onlineRing 0.
            if (result== 0) {
                ringtone.onlineRing = 0
                ringtone.createdDate = System.currentTimeMillis()
                if (isExist > 0) {
                    ringtoneDao.updateRingtone(ringtone)
                } else {
                    ringtoneDao.insertRingtone(ringtone)
                }
            } else {
                ringtone.onlineRing = 1
                ringtone.createdDate = System.currentTimeMillis()
                if (isExist > 0) {
                    ringtoneDao.updateRingtone(ringtone)
                } else {
                    ringtoneDao.deleteRingtone(ringtone)
                }
            }
        }
        // The callback runs only after the IO block has finished, in the caller's coroutine
        // context, and receives the same object that is returned.
        callback(ringtone)
        return ringtone
    }

    /**
     * Reports a finished download of the ringtone to the server.
     * @param ringtone the downloaded ringtone.
     */
    override suspend fun recordPlay(ringtone: Ringtone) {
        withContext(Dispatchers.IO) {

            // The report URL is built from the ringtone id, the DOWNLOAD type's short name and the
            // ringtone's datatype.
            val urlDownloadDone = RingtoneUrls.instance
                .newDownloadFactory()
                .newDownload(
                    ringtone.id,
                    RingSetType(RingSetType.RingType.DOWNLOAD).shortName,
                    ringtone.datatype
                )
                .build()

            // enqueue returns immediately, so recordPlay finishes before the server answers. Both
            // outcomes are only logged; nothing is retried or reported back to the caller.
            apiClient.sendRequestDownloadDone(urlDownloadDone).enqueue(object : Callback<String?> {
                override fun onResponse(call: Call<String?>, response: Response<String?>) {
                    if (response.isSuccessful) {
                        AppLog.logInfo("Send RequestDown download success")
                    } else {
                        AppLog.logDebug("Send RequestDown not success: $call")
                    }
                }

                override fun onFailure(call: Call<String?>, t: Throwable) {
                    AppLog.logDebug(t.message, "Send RequestDown error")
                }
            })
        }
    }

    /**
     * Updates the favorite state of the ringtone in the database, refreshes the
     * session's ringtone list and passes the ringtone to [callback].
     * @param ringtone the ringtone to update.
     * @param callback invoked with the ringtone once it is updated.
     */
    override suspend fun downloadRingtone(ringtone: Ringtone, callback: (Ringtone) -> Unit): Ringtone {
        if (ringtone.hometype.isEmpty()) {
            ringtone.hometype = HomeType.NONE.value
        }
        withContext(Dispatchers.IO) {
            // Unlike fetchRingtoneDetail, this method reads the count before deleting by id, so
            // isExist reflects the table before the deletion.
            val isExist = ringtoneDao.getDownloadCount(ringtone.id) ?: 0
            val result = ringtoneDao.deleteRingtoneById(ringtone.id)
            // A count of zero or less marks the ringtone as favorite (1); otherwise favorite
            // becomes 0. In both cases onlineRing is 0 when the delete result is above zero and 1
            // otherwise. For example, count 3 and result 0 gives favorite 0 and onlineRing 1, and
            // the ringtone goes to deleteRingtone.
            if (isExist <= 0) {
                ringtone.favorite = 1
                ringtone.onlineRing = if (result > 0) 0 else 1
                ringtone.createdDate = System.currentTimeMillis()
                if (result > 0) {
                    ringtoneDao.updateRingtone(ringtone)
                } else {
                    ringtoneDao.insertRingtone(ringtone)
                }
            } else {
                ringtone.favorite = 0
                ringtone.onlineRing = if (result > 0) 0 else 1
                ringtone.createdDate = System.currentTimeMillis()
                if (result > 0) {
                    ringtoneDao.updateRingtone(ringtone)
                } else {
                    ringtoneDao.deleteRingtone(ringtone)
                }
            }
        }
        // The list is reloaded after the writes above, so the session sees this ringtone's new
        // state before the callback runs.
        withContext(Dispatchers.Default) {
            appSession.featuredRingtones = ringtoneDao.getAllRingtones()
        }
        callback(ringtone)
        return ringtone
    }

    /**
     * Downloads the ringtone into the cache file and reports the result through [callback].
     * @param ringtone The ringtone to download.
     * @param ringSetType The type of ringtone setting, used for the file name.
     * @param callback Receives the download status, the ringtone and the written file.
     * @return The given ringtone.
     */
    override suspend fun applyAsRingtone(ringtone: Ringtone, ringSetType: RingSetType, scope: CoroutineScope,
                                      callback: (Boolean, Ringtone, File?) -> Unit): Ringtone {
        withContext(Dispatchers.IO) {
            // The target file is chosen and stored in the field before the request is created, so
            // the handler below can capture it.
            val fileName = RingtoneStorage.buildFileName(ringtone.name, ringSetType.shortName)
            cachedFile = RingtoneStorage.getDownloadFile(fileName)
            // A non-empty url is preferred; otherwise path is used as the download source.
            var baseUrl = if (!ringtone.url.isNullOrEmpty()) ringtone.url else ringtone.path
            // file stays "" while the download is pending. The handlers later set it to the
            // written path, or to null on failure.
            ringtone.file = ""

            val urlDownload = RingtoneUrls.instance.newDownloadFactory()
                .newDownloadFromPath("$baseUrl")
                .build()

            AppLog.logInfo("OptimizeDownload =============> urlDownload : $urlDownload")

            val call = apiClient.downloadFileV2(urlDownload)
            // Because the call is asynchronous, this method returns before any byte is written,
            // and the result arrives only through callback.
            call.enqueue(object : Callback<ResponseBody?> {
                // The handler's own copy shadows the field, so later assignments to the field do
                // not redirect this download.
                private val cachedFile: File? = this@DownloadRepositoryImpl.cachedFile
                override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        // Writing happens on IO, and the callback is switched to the main thread;
                        // writeResponseBody reports success as a Boolean.
                        MainScope().launch {
                            withContext(Dispatchers.IO) {
                                val fileCopy = RingtoneStorage.writeResponseBody(response.body(), cachedFile!!)
                                withContext(Dispatchers.Main) {
                                    if (fileCopy) {
                                        ringtone.file = cachedFile!!.absolutePath
                                        AppLog.logInfo("OptimizeDownload >>>>>>Download cache success " +
                                                "file Cache: ${cachedFile?.absolutePath}, " +
                                                "fileCacheSize: ${cachedFile?.length()}")
                                        callback(true, ringtone, cachedFile!!)
                                    } else {
                                        callback(false, ringtone, null)
                                        AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail")
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-2xx response is reported on the main thread as failure, with a
                        // null file.
                        MainScope().launch(Dispatchers.Main) {
                            ringtone.file = null
                            callback(false, ringtone, null)
                            AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail: ${response.code()}")
                        }
                    }
                }
                // Transport errors, such as no connection or a timeout, take the same failure path
                // as an unsuccessful response.
                override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    MainScope().launch(Dispatchers.Main) {
                        ringtone.file = null
                        callback(false, ringtone, null)
                        AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail: ${t.message}")
                    }
                }
            })
        }
        // The returned ringtone still has file set to "", because the download is only complete
        // once callback reports true.
        return ringtone
    }

    /**
     * Downloads the ringtone again directly from the internet into the ringtone folder
     * and reports the result through [callback].
     * @param ringtone The ringtone to download.
     * @param ringSetType The type of ringtone setting, used for the file name and folder.
     * @param callback Receives the download status, the ringtone and the written file.
     * @return The given ringtone.
     */
    override suspend fun applyAsNotification(ringtone: Ringtone, ringSetType: RingSetType, scope: CoroutineScope,
                                       callback: (Boolean, Ringtone, File?) -> Unit): Ringtone {
        withContext(Dispatchers.IO) {
            // If buildFileName yields a blank name, the current time in milliseconds plus ".mp3"
            // is used instead.
            val fileName = RingtoneStorage
                .buildFileName(ringtone.name, ringSetType.shortName)
                .takeIf { it.isNotBlank() }
                ?: "${System.currentTimeMillis()}.mp3"
            
            // On Android Q and later, the app's Ringtones directory is used. Earlier versions use
            // a directory named by ringSetType.folder. Each choice falls back to the cache
            // directories when external storage is unavailable.
            var baseDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MainApplication.getInstance()
                    .getExternalFilesDir(Environment.DIRECTORY_RINGTONES)
                    ?: MainApplication.getInstance().cacheDir
            } else {
                MainApplication.getInstance().getExternalFilesDir(ringSetType.folder)
                    ?: MainApplication.getInstance().externalCacheDir
                    ?: MainApplication.getInstance().cacheDir
            }

            // Creates the directory tree when it is missing, so the file can be opened for writing
            // later.
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }

            val targetFile = if (!ringtone.file.isNullOrBlank() &&
                !ringtone.file!!.startsWith("content://")) {
                File(ringtone.file!!)
            } else {
                File(baseDir, fileName)
            }
            cachedFile = targetFile

            var baseUrl = if (!ringtone.url.isNullOrEmpty()) ringtone.url else ringtone.path
            ringtone.file = ""

            var urlDownload = RingtoneUrls.instance.newDownloadFactory()
                .newDownloadFromPath("$baseUrl")
                .build()

            // A URL that does not start with http gets the CDN prefix and an error=storage query.
            // For example, "a/b.mp3" becomes cdnUrl + "a/b.mp3?error=storage". Because the check
            // is a prefix match, https URLs are left unchanged.
            if (!urlDownload.startsWith("http")) {
                urlDownload = "${ConfigBuilder.cdnUrl}${urlDownload}?error=storage"
            }
            // The start time is taken just before the request, so waitingTimeDown covers both the
            // network transfer and the file write.
            val startTime = System.currentTimeMillis()

            AppLog.logInfo("OptimizeDownload >>>>>>>>>>>> Retry Download (Direct from Internet) urlDownload : $urlDownload")

            val call = apiClient.downloadFileV2(urlDownload)
            call.enqueue(object : Callback<okhttp3.ResponseBody?> {
                // The handler uses targetFile directly rather than reading the field.
                private val cachedFile: File? = targetFile
                override fun onResponse(call: Call<okhttp3.ResponseBody?>, response: Response<ResponseBody?>) {
                    if (response.isSuccessful) {
                        MainScope().launch {
                            withContext(Dispatchers.IO) {
                                AppLog.logInfo("OptimizeDownload >>>>> DownloadFromInterNetToFolder: $cachedFile")
                                // On Q and later, the body is written through MediaStore, and
                                // success means a non-null uri. Older versions write straight to
                                // the file and get a Boolean back.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    val context = MainApplication.getInstance()
                                        .applicationContext
                                    val uri = RingtoneStorage
                                        .writeToMediaStore(context, response.body(), cachedFile!!)

                                    withContext(Dispatchers.Main) {
                                        if (uri != null) {
                                            ringtone.file = cachedFile!!.absolutePath
                                            // onlineRing 0 marks that the ringtone now has a local
                                            // copy at file.
                                            ringtone.onlineRing = 0
                                            // Elapsed milliseconds, converted to Int; for example,
                                            // a start at 1000 and a finish at 3500 stores 2500.
                                            ringtone.waitingTimeDown = (System.currentTimeMillis() - startTime).toInt()
                                            callback(true, ringtone, cachedFile)
                                        } else {
                                            ringtone.file = null
                                            callback(false, ringtone, null)
                                            AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail")
                                        }
                                    }
                                } else {
                                    val fileCopy = RingtoneStorage
                                        .writeResponseBody(response.body(), cachedFile!!)
                                    withContext(Dispatchers.Main) {
                                        if (fileCopy) {
                                            AppLog.logInfo("OptimizeDownload >>>>>>>>>>>fileCopy: " +
                                                    "${cachedFile?.absolutePath}, " +
                                                    "fileCacheSize: ${cachedFile?.length()}")
                                            ringtone.waitingTimeDown = (System.currentTimeMillis() - startTime).toInt()
                                            ringtone.file = cachedFile?.absolutePath
                                            ringtone.onlineRing = 0
                                            callback(true, ringtone, cachedFile)
                                        } else {
                                            ringtone.file = null
                                            // In this pre-Q failure branch the callback receives
                                            // the target file rather than null, while
                                            // ringtone.file is still cleared.
                                            callback(false, ringtone, cachedFile)
                                            AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail")
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        MainScope().launch(Dispatchers.Main) {
                            ringtone.file = null
                            callback(false, ringtone, null)
                            AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail: ${response.code()}")
                        }
                    }
                }
                override fun onFailure(call: Call<okhttp3.ResponseBody?>, t: Throwable) {
                    MainScope().launch(Dispatchers.Main) {
                        ringtone.file = null
                        callback(false, ringtone, null)
                        AppLog.logInfo("OptimizeDownload >>>>>>Download cache fail: ${t.message}")
                    }
                }
            })
        }
        // As in applyAsRingtone, the ringtone is returned with file "" and the outcome arrives
        // later through callback.
        return ringtone
    }
}
