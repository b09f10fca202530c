/*
 * Loads ringtone lists for the top-download, top-new, collection and search screens from
 * ApiClient, and exposes each one as a cold Flow run on Dispatchers.IO. A fetch sends its request
 * only when the flow is collected. On success it writes the response status into the shared
 * HomeViewModel. It then emits one list, which is empty on failure, and reports through caller
 * callbacks, which therefore run on the IO thread. For the two top lists, if the server list is
 * empty and the isActiveServer2 preference is set, ringtones parsed from a cache file are emitted
 * instead; the file line is chosen by the stored country code, with an "OT:" line as the fallback.
 * A successful call with a null body ends the flow with no emission and no callback.
 */
package ringtone.repository

import android.content.Context
import android.os.Build
import app.config2.ConfigManager
import app.network.Result
import app.network.networkError
import app.network.serverError
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig.SortType
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import com.google.firebase.SecurityToken
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.ArtistModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneResponse
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import java.io.File
import java.io.FileInputStream
import java.nio.charset.Charset
import java.nio.file.Files
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The mobileId and the configured country code are sent with every request, and
 * appSession.responseCode is overwritten on each successful response, so the most recently
 * collected fetch decides its value.
 */
class CategoryDetailRepository @Inject constructor(
    private val apiClient: ApiClient,
    private val preferences: AppPreferencesHelper,
    private val configManager: ConfigManager<CommonInfo>,
    private val appSession: HomeViewModel,
    private val mobileId: String
) {

    // Entries are separated by ';', the three fields of an entry by '|'
    private fun parseRingtones(data: String): MutableList<Ringtone> {
        val ringtones: MutableList<Ringtone> = ArrayList()
        // Example: "a|b|c;d|e" splits into "a|b|c" and "d|e"; the first becomes Ringtone("a", "b",
        // "c") and the second is dropped because it has two fields.
        val ringList = data.split(";".toRegex())

        for (ringtone in ringList) {
            // After the split on ';' an entry holds no ';', so turning '|' into ';' lets the same
            // separator split the three fields.
            val otData = ringtone.replace("|", ";")
            val ringDetails = otData.split(";".toRegex())
            // Entries with any other field count, including empty ones, are skipped silently
            // rather than failing the whole parse.
            if (ringDetails.size == 3) {
                ringtones.add(Ringtone(ringDetails[0], ringDetails[1], ringDetails[2]))
            }
        }
        return ringtones
    }

    private fun isListEmptyAllowed(list: List<*>): Boolean {
        // True only when the server returned nothing and the isActiveServer2 preference is set;
        // only the two top-list fetches consult it.
        return list.isEmpty() && preferences.isActiveServer2
    }

    private fun readCacheLines(context: Context, name: String): MutableList<String> {
        try {
            // The file is looked up in a "files" folder under cacheDir, and any exception from
            // creating that folder or reading the file is swallowed below.
            val directory: File = AppUtils.instance.ensureDirectory(context.cacheDir, "files")
            val file = File(directory, name)
            // java.nio.file.Files and File.toPath need API 26, so older devices read through
            // AppUtils with a FileInputStream instead.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Files.readAllLines(file.toPath(), Charset.defaultCharset()).toMutableList()
            } else {
                AppUtils.instance.readLines(FileInputStream(file)).toMutableList()
            }
        } catch (e: Exception) {
            // missing or unreadable cache file: fall back to an empty list
        }
        return ArrayList()
    }

    // Lines are keyed by country code; the "OT:" line is the fallback
    private fun findRingtonesInFile(context: Context, name: String): MutableList<Ringtone> {
        var ringtones = ArrayList<Ringtone>()
        val country = preferences.country2
        val lines = readCacheLines(context, name)
        for (s in lines) {
            // A later "OT:" line replaces an earlier one, so the last fallback line seen is the
            // one kept.
            if (s.startsWith("OT:")) {
                ringtones = parseRingtones(s.replace("OT:", "")) as ArrayList
            }
            // Scanning stops at the first line starting with the uppercased country. For example,
            // country "vn" matches "VN:x|y|z" and returns the parse of "x|y|z". Without such a
            // line, the held OT entries are returned, or an empty list if there are none.
            if (s.startsWith(country.uppercase(Locale.getDefault()))) {
                return parseRingtones(s.replace("${country.uppercase(Locale.getDefault())}:", ""))
            }
        }
        return ringtones
    }

    /*** TOP DOWNLOAD ***/
    suspend fun fetchTopDown(
        onSuccess: (Int) -> Unit,
        onError: (String?) -> Unit
    ): Flow<MutableList<Ringtone>> {
        return flow {
            val response = apiClient.getTopDownRingtone(
                RingtoneUrls.getInstance().locale, mobileId,
                SecurityToken.a.d(), configManager.getCountryCode(), true
            )

            when (response) {
                is Result.Success -> {
                    // A null body returns from the flow builder, so the flow completes without
                    // emitting and neither onSuccess nor onError is called.
                    val ringtoneResponse = response.value ?: return@flow
                    val data: MutableList<Ringtone> = ringtoneResponse.data
                    appSession.responseCode = ringtoneResponse.status

                    if (isListEmptyAllowed(data)) {
                        // The topDown sort key doubles as the cache file name, so each top list
                        // has its own fallback file.
                        val mData = findRingtonesInFile(MainApplication.getInstance(), SortType.topDown)
                        emit(mData)
                    } else {
                        emit(data)
                    }
                    // onSuccess receives the server list size, so after a cache fallback it
                    // reports 0 even when cached ringtones were emitted.
                    onSuccess(ringtoneResponse.data.size)
                }

                is Result.Failure.NetworkError -> {
                    // Network failures are reported as a success with zero items; only server
                    // errors reach onError below.
                    emit(mutableListOf())
                    onSuccess(0)
                }

                is Result.Failure.ServerError -> {
                    emit(mutableListOf())
                    onSuccess(0)
                }
            }

            if (response is Result.Failure.ServerError) {
                // For a server error, onError is called after the empty emission and onSuccess(0).
                onError(response.message)
            }

        }.flowOn(Dispatchers.IO)
    }

    /*** TOP NEW ***/
    suspend fun fetchTopNew(
        onSuccess: (Int) -> Unit,
        onError: (String?) -> Unit
    ): Flow<MutableList<Ringtone>> {
        // Follows the same path as fetchTopDown, but the cache fallback reads the file named by
        // the topNew sort key.
        return flow {

            val response = apiClient.getTopNewRingtone(
                RingtoneUrls.getInstance().locale, mobileId,
                SecurityToken.a.d(), configManager.getCountryCode(), true
            )

            when (response) {
                is Result.Success -> {
                    val ringtoneResponse = response.value ?: return@flow
                    val data = ringtoneResponse.data
                    appSession.responseCode = ringtoneResponse.status

                    if (isListEmptyAllowed(data as List<Ringtone>)) {
                        val mData =
                            findRingtonesInFile(MainApplication.getInstance(), SortType.topNew)
                        emit(mData)
                    } else {
                        emit(data)
                    }
                    onSuccess(ringtoneResponse.data.size)
                }

                is Result.Failure.NetworkError -> {
                    emit(mutableListOf())
                    onSuccess(0)
                }

                is Result.Failure.ServerError -> {
                    emit(mutableListOf())
                    onSuccess(0)
                }
            }

            if (response is Result.Failure.ServerError) {
                onError(response.message)
            }

        }.flowOn(Dispatchers.IO)
    }

    /*** Category ***/
    suspend fun fetchRingtoneOfCollection(
        cateId: String,
        onSuccess: (Int) -> Unit,
        onEmpty: (Boolean) -> Unit,
        onError: (String?) -> Unit
    ): Flow<MutableList<Ringtone>> {
        // Unlike the top lists, no cache fallback applies here. An empty collection emits an empty
        // list and signals onEmpty(true), while a non-empty one never calls onEmpty.
        return flow {

            val response = apiClient.fetchRingOfColl(
                cateId, RingtoneUrls.getInstance().locale, mobileId,
                SecurityToken.a.d(), true, configManager.getCountryCode()
            )

            when (response) {
                is Result.Success -> {
                    val ringtoneResponse = response.value ?: return@flow

                    appSession.responseCode = ringtoneResponse.status
                    if (ringtoneResponse.data.isEmpty()) {
                        emit(mutableListOf())
                        onSuccess(0)
                        onEmpty(true)
                    } else {
                        emit(ringtoneResponse.data)
                        onSuccess(ringtoneResponse.data.size)
                    }
                }

                is Result.Failure.NetworkError -> {
                    emit(mutableListOf())
                    onSuccess(0)
                }

                is Result.Failure.ServerError -> {
                    emit(mutableListOf())
                    onSuccess(0)
                }
            }

            if (response is Result.Failure.ServerError) {
                onError(response.message)
            }

        }.flowOn(Dispatchers.IO)
    }

    /*** Search ***/
    fun fetchSearch(
        keySearch: String,
        cateId: String,
        onSuccess: (Int) -> Unit,
        onEmpty: (Boolean) -> Unit,
        loadMore: (Boolean) -> Unit,
        page: Int,
        onError: (error: String?) -> Unit,
        onArtistSuccess: (MutableList<ArtistModel>) -> Unit
    ): Flow<MutableList<Ringtone>> {
        return flow {
            var pageCount = page
            // Pages are 1-based, and zero or negative pages are treated as page 1. The offset is
            // (page - 1) * 40, so page 3 requests 40 items starting at offset 80.
            if (page <= 0) {
                pageCount = 1
            }
            // Any cateId other than "-1" searches inside that collection, sorted by downDate_desc,
            // and keySearch is not sent; "-1" runs a plain keyword search instead.
            val response : Result<RingtoneResponse?>  = if (cateId != "-1") { // search trong collection
                apiClient.fetchSearchByCate(
                    cateId, RingtoneUrls.getInstance().locale,
                    (pageCount - 1) * 40, 40, "downDate_desc",
                    mobileId, SecurityToken.a.d(), true, configManager.getCountryCode()
                )
            } else { // search ringtone
                apiClient.fetchSearch(
                    keySearch, true, RingtoneUrls.getInstance().locale,
                    (pageCount - 1) * 40, 40, mobileId,
                    SecurityToken.a.d(), true, configManager.getCountryCode()
                )
            }

            when (response) {
                is Result.Success -> {
                    val ringtoneResponse = response.value ?: return@flow
                    AppLog.logInfo("CALL API ---> Call API fetchSearch success hasNext: " + ringtoneResponse.hasNext)
                    appSession.responseCode = ringtoneResponse.status
                    // Artist hashtags are reported before any ringtones are emitted, and a null
                    // field is passed on as an empty list.
                    onArtistSuccess.invoke((ringtoneResponse.artistHashtag ?: ArrayList()) as MutableList<ArtistModel>)

                    if (ringtoneResponse.data.isEmpty()) {
                        // Here a null hasNext counts as no further page, whereas the non-empty
                        // branch skips loadMore entirely when hasNext is null.
                        loadMore.invoke(ringtoneResponse.hasNext == true)
                        emit(mutableListOf())
                        onSuccess(0)
                        onEmpty(true)
                        AppLog.logInfo("janedoeSearch5 $ringtoneResponse")
                    } else {
                        val ringtones: MutableList<Ringtone> = ringtoneResponse.data as MutableList<Ringtone>
                        // The emitted list is a new ArrayList holding the same Ringtone objects,
                        // so the collector does not share the response's list instance.
                        val copyList: MutableList<Ringtone> = ArrayList()
                        copyList.addAll(ringtones)
                        emit(copyList)
                        onSuccess(ringtoneResponse.data.size)
                        AppLog.logInfo("janedoeSearch4 $ringtoneResponse")
                        ringtoneResponse.hasNext?.let { loadMore.invoke(it) }
                        // Only this method sends onEmpty(false); the collection fetch never
                        // reports a non-empty state through onEmpty.
                        onEmpty(false)
                    }
                }

                is Result.Failure.NetworkError -> {
                    // Network failures log the error and emit an empty list, without calling
                    // loadMore, onEmpty or onError.
                    AppLog.logInfo("CALL API ---> Call API fetchSearch fail  " + networkError(response))
                    emit(mutableListOf())
                    onSuccess(0)
                }

                is Result.Failure.ServerError -> {
                    AppLog.logInfo("CALL API ---> Call API fetchSearch fail2 hasNext: " + serverError(response))
                    emit(mutableListOf())
                    onSuccess(0)
                }
            }

            if (response is Result.Failure.ServerError) {
                AppLog.logInfo("HIHI ---> Call API fetchSearch fail3 hasNext: " + serverError(response))
                // Unlike the other fetches, onError here gets the text built by
                // serverError(response) rather than response.message.
                onError(serverError(response))
            }

        }.flowOn(Dispatchers.IO)
    }

    companion object {

    }
}
