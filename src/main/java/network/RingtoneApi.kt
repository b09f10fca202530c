package network

import app.network.Result
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltavo.entertainment.freeringtone.data.api.ResponseModel
import com.raltavo.entertainment.freeringtone.data.model.CategoryModel
import com.raltavo.entertainment.freeringtone.data.model.CollectionLocalModel
import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.ListRingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.OriginStorage
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ServerInfoModel
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import io.reactivex.Observable
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.ResponseBody

/**
 * The ringtone server's calls as the earlier app version's screens make them: each one a full URL
 * (built by ServerConfig on the client's routes), answered as an Rx stream of the parsed JSON. The
 * requests go through the app's ApiClient (and so through its interceptors and response cache).
 */
class RingtoneApi @Inject constructor(private val apiClient: ApiClient) {

    /**
     * One Gson serves every call. Each call passes its own TypeToken so that generic answers such
     * as ResponseModel<RingtoneModel> keep their type argument.
     */
    private val gson = Gson()

    /**
     * The blocking string request runs inside rxSingle's coroutine. Gson gives null for an empty
     * body, and that null becomes an IOException, so subscribers get onError rather than a null
     * value.
     */
    private fun <T : Any> get(url: String, type: TypeToken<T>): Single<T> =
        rxSingle { gson.fromJson<T>(apiClient.getStringResponse(url), type.type) ?: throw IOException("empty answer: $url") }

    private fun ringtones(url: String): Single<ResponseModel<RingtoneModel>> =
        get(url, object : TypeToken<ResponseModel<RingtoneModel>>() {})

    /** The home list's page at [url]. */
    fun getRingtones(url: String): Single<ListRingtoneModel> = get(url, object : TypeToken<ListRingtoneModel>() {})

    /** The home lists of every country, as the storage keeps them. */
    fun getServerInfo(url: String): Single<ServerInfoModel<ListRingtoneModel>> =
        get(url, object : TypeToken<ServerInfoModel<ListRingtoneModel>>() {})

    /**
     * Unwraps the categories from the response's data list.
     */
    fun getCollections(url: String): Single<List<CategoryModel>> =
        get(url, object : TypeToken<ResponseModel<CategoryModel>>() {}).map { it.data }

    /** The collections list, for the collection screen. */
    fun getCategories(url: String): Observable<ResponseModel<CategoryModel>> =
        Observable.fromCallable {
            get(url, object : TypeToken<ResponseModel<CategoryModel>>() {}).blockingGet()
        }

    /**
     * Copied into a new mutable list, so callers can add or remove entries without changing the
     * parsed response.
     */
    fun getLocalCollections(url: String): Single<MutableList<CollectionLocalModel>> =
        get(url, object : TypeToken<ResponseModel<CollectionLocalModel>>() {}).map { it.data.toMutableList() }

    /**
     * Emits one parsed OriginStorage, then completes.
     */
    fun getOriginStorage(url: String): Observable<OriginStorage> =
        rxObservable { send(gson.fromJson(apiClient.getStringResponse(url), OriginStorage::class.java)) }

    /**
     * The category, collection and search calls share one response shape and differ only in the
     * URL they are given.
     */
    fun getCategoryRingtones(url: String): Single<ResponseModel<RingtoneModel>> = ringtones(url)

    fun getCollectionRingtones(url: String): Single<ResponseModel<RingtoneModel>> = ringtones(url)

    fun searchRingtones(url: String): Single<ResponseModel<RingtoneModel>> = ringtones(url)

    fun fetchRingtones(url: String): Single<ResponseModel<RingtoneModel>> = ringtones(url)

    fun search(url: String): Single<ResponseModel<RingtoneModel>> = ringtones(url)

    /** A list of hashtags (the trends, or the suggestions for a search). */
    fun fetchList(url: String): Single<ResponseModel<HashTagsRing>> =
        get(url, object : TypeToken<ResponseModel<HashTagsRing>>() {})

    /** The file at [url]. */
    fun downloadFile(url: String): Single<ResponseBody> = rxSingle {
        // A server error becomes an IOException carrying ErrorMessages' text. A network error
        // rethrows its own exception, so onError sees the original cause.
        when (val result = apiClient.downloadFile(url)) {
            is Result.Success -> result.value
            is Result.Failure.ServerError -> throw IOException(ErrorMessages.describe(result))
            is Result.Failure.NetworkError -> throw result.error
        }
    }
}
