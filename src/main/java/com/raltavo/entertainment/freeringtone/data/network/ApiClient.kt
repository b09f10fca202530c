/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps to one GET or POST, and
 * its annotations place each argument into the path, query string, headers or body. Most suspend
 * methods return the project's Result type around a Gson-style model, while a few return a bare
 * body or a Call that the caller must run. Most catalogue methods repeat the lang, mobileId or
 * mobileid, token and appid query set, so callers pass the same identity values on every request.
 * Methods taking @Url skip the fixed paths and need an address built by the caller.
 */
package com.raltavo.entertainment.freeringtone.data.network

import app.annotation.MethodAnnotation
import app.network.Result

import com.raltavo.entertainment.freeringtone.data.model.AppResponse
import com.raltavo.entertainment.freeringtone.data.model.CategoryJson
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtone
import com.raltavo.entertainment.freeringtone.data.model.HomeRingtoneRingSite
import com.raltavo.entertainment.freeringtone.data.model.LoadMoreHomeRingSite
import com.raltavo.entertainment.freeringtone.data.model.MoodRingtoneResponse
import com.raltavo.entertainment.freeringtone.data.model.ObjectCateJson
import com.raltavo.entertainment.freeringtone.data.model.ObjectCollection
import com.raltavo.entertainment.freeringtone.data.model.ObjectKeywords
import com.raltavo.entertainment.freeringtone.data.model.ObjectSuggestionJson
import com.raltavo.entertainment.freeringtone.data.model.RegisterResponse
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.raltavo.entertainment.freeringtone.data.model.RequestRingtoneResponse
import com.raltavo.entertainment.freeringtone.data.model.RingtoneResponse
import com.raltavo.entertainment.freeringtone.data.model.S3RingGlobalObject
import com.raltavo.entertainment.freeringtone.data.model.S3RingSiteObject
import com.raltavo.entertainment.freeringtone.data.model.ThemeButtonListResponse
import com.raltavo.entertainment.freeringtone.data.model.ThemeCollectionPagedResponse
import com.raltavo.entertainment.freeringtone.data.model.ThemeHashtagModelResponse
import com.raltavo.entertainment.freeringtone.data.model.ThemePagedResponse

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit generates the implementation at runtime; relative paths such as "hashtag/{hashtag}"
 * resolve against the base URL, which therefore must end with a slash.
 */
interface ApiClient {
    /**
     * Returns the body as a plain String rather than Result, so a non-2xx status or network error
     * reaches the caller as an exception thrown from the suspend call.
     */
    @GET("java-storage/storage/rest/getoriginstorage")
    suspend fun fetchOriginStorage(
        @Query("country") country: String,
        @Query("token") token: String,
        @Query("appid") appId: String
    ): String

    @Headers("Content-Type: application/json")
    @POST
    suspend fun requestRingtone(
        @Url url: String,
        @Body data: String,
    ): Result<String>


    /**
     * Non-suspending and returning a Call, so it can be used outside coroutines, with the caller
     * choosing between execute and enqueue.
     */
    @GET
    fun sendRequestDownloadDone(@Url url: String): Call<String>

    /**
     * Retrofit URL-encodes the hashtag path segment, so hashtag "love", lang "en", offset "0" and
     * limit 20 give a request starting hashtag/love?lang=en&offset=0&limit=20; offset is a String
     * here, unlike the Int offsets elsewhere.
     */
    @MethodAnnotation
    @GET("hashtag/{hashtag}")
    suspend fun fetchRingToneByHashTag(
        @Path("hashtag") hashtag: String,
        @Query("lang") lang: String,
        @Query("offset") offset: String,
        @Query("limit") limit: Int,
        @Query("mobileId") mobileid: String,
        @Query("token") token: String,
        @Query("appid") appid: String
    ): Result<RingtoneResponse>

    /**
     * Shares the collection path with fetchRingtoneByCollectionId, getCollections and
     * getPremiumRingtone; the four differ only in the query keys they send and the type the reply
     * is parsed into, and this one selects by q.
     */
    @MethodAnnotation
    @GET("collection")
    suspend fun fetchRingOfColl(
        @Query("q") key: String,
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String
    ): Result<RingtoneResponse>

    /**
     * Same suggestion path as getSearchSuggestion, but parsed into ObjectSuggestionJson and
     * sending coll and getSinger instead of cat and page.
     */
    @MethodAnnotation
    @GET("suggestion")
    suspend fun fetchSearchBySuggestion(
        @Query("q") key: String,
        @Query("coll") coll: Boolean,
        @Query("lang") lang: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String,
        @Query("getSinger") getSinger: Boolean
    ): Result<ObjectSuggestionJson>

    /**
     * Every parameter is non-null, so each key is always sent; an empty key produces q= with no
     * value rather than dropping the parameter.
     */
    @MethodAnnotation
    @GET("search")
    suspend fun fetchSearch(
        @Query("q") key: String,
        @Query("coll") coll: Boolean,
        @Query("lang") lang: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String
    ): Result<RingtoneResponse>


    /**
     * ringtones is also called by fetchRingtoneByCategoryId and getRingtoneByKeyword; this form
     * sends cat with an order value and an Int offset, and parses a RingtoneResponse.
     */
    @MethodAnnotation
    @GET("ringtones")
    suspend fun fetchSearchByCate(
        @Query("cat") cat: String,
        @Query("lang") lang: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("order") order: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String
    ): Result<RingtoneResponse>

    /**
     * topKey defaults to false, so callers that omit it still send topkey=false; type is passed
     * through as given.
     */
    @MethodAnnotation
    @GET("statistic")
    suspend fun fetchKeywordsSearch(
        @Query("topkey") topKey: Boolean = false,
        @Query("lang") lang: String,
        @Query("type") type: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String
    ): Result<ObjectKeywords>

    /**
     * Uses the lowercase mobileid key, unlike mobileId on most catalogue calls; query names go out
     * exactly as written, so renaming either form changes the request.
     */
    @MethodAnnotation
    @GET("apps")
    suspend fun fetchMoreAppInfo(
        @Query("lang") lang: String,
        @Query("os") os: String,
        @Query("mobileid") mobileid: String,
        @Query("token") token: String,
        @Query("appid") appid: String
    ): Result<AppResponse>

    @MethodAnnotation
    @GET("categories")
    suspend fun getCategoryList(
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): Result<ObjectCateJson>

    /**
     * Same ringtones path as fetchSearchByCate, but offset and firstopen are Strings and the reply
     * is parsed as CategoryJson, so the caller formats firstopen itself, for example "true".
     */
    @MethodAnnotation
    @GET("ringtones")
    suspend fun fetchRingtoneByCategoryId(
        @Query("cat") cat: String,
        @Query("lang") lang: String,
        @Query("offset") offset: String,
        @Query("limit") limit: Int,
        @Query("order") order: String,
        @Query("mobileId") mobileid: String,
        @Query("token") token: String,
        @Query("firstopen") firstopen: String,
        @Query("appid") appid: String
    ): Result<CategoryJson>

    /**
     * Selects a collection by tag plus a type value and parses a RingtoneResponse;
     * getPremiumRingtone sends the same tag query without type.
     */
    @MethodAnnotation
    @GET("collection")
    suspend fun fetchRingtoneByCollectionId(
        @Query("tag") tag: String,
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("appid") appId: String,
        @Query("type") type: String
    ): Result<RingtoneResponse>

    @MethodAnnotation
    @GET("data/mood")
    suspend fun fetchRingToneByMood(
        @Query("lang") lang: String,
        @Query("mobileId") mobileid: String,
        @Query("token") token: String,
        @Query("appid") appid: String
    ): Result<MoodRingtoneResponse>

    /**
     * Sends campaign and an offline flag along with type, and parses the reply as ObjectCollection
     * rather than a ringtone list.
     */
    @MethodAnnotation
    @GET("collection")
    suspend fun getCollections(
        @Query("lang") lang: String,
        @Query("campaign") campaign: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("offline") offline: Boolean,
        @Query("firstopen") firstOpen: Boolean,
        @Query("type") type: String
    ): Result<ObjectCollection>

    @MethodAnnotation
    @GET("collection")
    suspend fun getPremiumRingtone(
        @Query("tag") tag: String,
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): Result<RingtoneResponse>

    /**
     * getTopNewRingtone, getTrendingRingtone and getTopDownRingtone take identical arguments and
     * differ only in path: ringtopnew, ringtrends and ringtopdown.
     */
    @MethodAnnotation
    @GET("ringtopnew")
    suspend fun getTopNewRingtone(
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): Result<RingtoneResponse>

    @MethodAnnotation
    @GET("ringtrends")
    suspend fun getTrendingRingtone(
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): Result<RingtoneResponse>

    @MethodAnnotation
    @GET("ringtopdown")
    suspend fun getTopDownRingtone(
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): Result<RingtoneResponse>

    /**
     * getHomePageRingSite and loadMoreHomePageRingSite build the same request to
     * home/homepage/for-app; the method called decides only whether the reply is parsed as
     * HomeRingtoneRingSite or LoadMoreHomeRingSite.
     */
    @GET("home/homepage/for-app")
    suspend fun getHomePageRingSite(
        @Query("pageid") pageid: String,
        @Query("age") age: String,
        @Query("hashtags") hashtags: String,
        @Query("campaign") campaign: String,
        @Query("adgroup") adgroup: String,
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String
    ): Result<HomeRingtoneRingSite>

    @GET("home/homepage/for-app")
    suspend fun loadMoreHomePageRingSite(
        @Query("pageid") pageid: String,
        @Query("age") age: String,
        @Query("hashtags") hashtags: String,
        @Query("campaign") campaign: String,
        @Query("adgroup") adgroup: String,
        @Query("lang") lang: String,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String
    ): Result<LoadMoreHomeRingSite>

    /**
     * POST and GET share requirering: this one sends the RequestRing through the body converter
     * with identity values in the query, while getListRequestRingtone reads entries back with an
     * email query.
     */
    @POST("requirering")
    suspend fun sendRequestRingtone(
        @Query("lang") lang: String,
        @Query("mobileid") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Body requestRing: RequestRing
    ): Result<String>

    @GET("requirering")
    suspend fun getListRequestRingtone(
        @Query("lang") lang: String,
        @Query("mobileid") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("email") email: String
    ): Result<RequestRingtoneResponse>

    /**
     * The S3 and home-page readers take a full URL, so the path, file name and any query string
     * are all chosen by the caller.
     */
    @GET
    suspend fun getS3RingSiteResponse(@Url url: String): Result<S3RingSiteObject>

    @GET
    suspend fun getS3RingGlobal(@Url url: String): Result<S3RingGlobalObject>

    @GET
    suspend fun getHomePageResponse(@Url url: String): Result<HomeRingtone>

    @GET
    @Streaming
    fun downloadFileV2(@Url url: String): Call<ResponseBody>
    /**
     * A function that returns Call only builds the call; nothing is downloaded until the
     * caller executes or enqueues it.
     */
    @GET
    @Streaming
    fun downloadFileRetrofit(@Url url: String): Call<ResponseBody>

    /**
     * Suspend variant of the streaming download; the ResponseBody obtained from the Result still
     * has to be consumed and closed by the caller.
     */
    @GET
    @Streaming
    suspend fun downloadFile(@Url url: String): Result<ResponseBody>

    /**
     * Returns the raw body text; like fetchOriginStorage, failures are thrown instead of wrapped.
     */
    @GET
    suspend fun getStringResponse(@Url url: String): String

    /**
     * Parses the suggestion path into RingtoneResponse, unlike fetchSearchBySuggestion; keyword
     * "rock", cateId "5", offset 0, limit 20 and page 1 give a query starting q=rock&cat=5
     * followed by lang, offset=0, limit=20 and the rest.
     */
    @MethodAnnotation
    @GET("suggestion")
    suspend fun getSearchSuggestion(
        @Query("q") keyword: String,
        @Query("cat") cateId: String,
        @Query("lang") lang: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean,
        @Query("page") page: Int
    ): Result<RingtoneResponse>

    /**
     * Returns RingtoneResponse directly rather than Result, so a failed request throws and the
     * caller must catch it.
     */
    @MethodAnnotation
    @GET("ringtones")
    suspend fun getRingtoneByKeyword(
        @Query("q") keyword: String,
        @Query("coll") coll: Boolean,
        @Query("lang") lang: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("mobileId") mobileId: String,
        @Query("token") token: String,
        @Query("appid") appId: String,
        @Query("firstopen") firstOpen: Boolean
    ): RingtoneResponse

    /**
     * Theme calls receive a complete URL and declare no query parameters, so any paging value such
     * as an offset must already be encoded into that URL.
     */
    @MethodAnnotation
    @GET
    suspend fun getThemeButtons(@Url url: String): Result<ThemeButtonListResponse>

    /**
     * campaignName travels as a request header on each call, not as a query parameter.
     */
    @MethodAnnotation
    @GET
    suspend fun getThemeHome(
        @Header("campaignName") campaignName: String,
        @Url url: String
    ): Result<ThemePagedResponse>

    @MethodAnnotation
    @GET
    suspend fun getThemeByHashtags(@Url url: String): Result<ThemePagedResponse>

    @MethodAnnotation
    @GET
    suspend fun getThemeSimilar(@Url url: String): Result<ThemePagedResponse>

    @MethodAnnotation
    @GET
    suspend fun getThemeCollections(@Url url: String): Result<ThemeCollectionPagedResponse>

    /**
     * All four headers come from the caller on each call, and the RequestBody is sent as is,
     * without passing through a converter.
     */
    @POST
    suspend fun sendAccessProfileUser(
        @Header("Content-Type") contentType: String,
        @Header("Accept") accept: String,
        @Header("X-Api-Key") apiKey: String,
        @Header("X-Package-Name") packageName: String,
        @Url url: String,
        @Body requestBody: RequestBody
    ): Result<RegisterResponse>

    @MethodAnnotation
    @GET
    suspend fun getThemeHashtagColors(@Url url: String): Result<ThemeHashtagModelResponse>
}
