/*
 * Rewrites outgoing requests onto configured storage or API hosts, adds identifying headers, and
 * serves or stores JSON bodies in a local cache keyed by a cleaned form of the URL. intercept
 * drives the flow. It rewrites the URL and checks the cache when the Retrofit method carries
 * MethodAnnotation and isActiveServer2 is on. It then calls the network, retrying once after a 203
 * or a non-2xx code, and passes gzip bodies to cacheAndDecodeResponse, which decompresses them and
 * stores valid ones for one day. hasValidData decides both whether a cached entry may be served
 * and whether a fresh body may be stored. Exceptions become synthetic responses with code 999
 * instead of propagating.
 */
package app.interceptor

import android.os.Build
import android.text.TextUtils
import app.annotation.MethodAnnotation
import app.config2.ConfigBuilder
import okhttp3.internal.http2.ConnectionShutdownException
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.res.StringIds
import app.ringtone.dao.CacheDao
import app.util.AppLog
import app.util.AppUtils
import app.util.HomeViewModel
import app.util.UrlCodec
import com.google.firebase.SecurityToken
import com.google.gson.JsonParser
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.CacheModel
import com.tp.tracking.event.StatusType
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.GzipSource
import okio.buffer
import retrofit2.Invocation

/**
 * OkHttp interceptor that needs the cache DAO, the preferences, the session values behind AppID,
 * and the mobile ID sent as a header.
 */
class ResponseCacheInterceptor @Inject
constructor(
    private val cacheDao: CacheDao,
    private val preferences: AppPreferencesHelper,
    private val appSession: HomeViewModel,
    private val mobileId: String
) : Interceptor {

    private val app = MainApplication.getInstance()

    /**
     * Rewrite the request URL onto the configured storage or API base URL.
     * Each pattern that matches will have its base replaced with the appropriate config URL.
     */
    private fun rewriteToStorageUrl(url: String): String {
        // Branch order matters: a URL containing "mp3" goes to storage even if it also contains
        // /rest/, and URLs already on the base URL are never rewritten.
        var correctUrl = url
        if (url.contains("mp3")) {
            val storageUrl = RingtoneUrls.instance.storageUrl()
            if (!TextUtils.isEmpty(storageUrl)) {
                correctUrl = url.replace("(http.*)/ringstorage/".toRegex(), storageUrl!!)
            }
        } else if (url.contains(RingtoneUrls.instance.baseUrl) || url.contains("getoriginstorage")) {
            // URLs already on the base URL or the origin storage stay unchanged
        } else if (url.contains(appSession.secretKeyMid + "gz_data.json")) {
            // replaceAfter keeps the config URL up to and including "/default/". If that marker is
            // absent, the config URL is used whole.
            val updatedUrl = RingtoneUrls.defaultConfigUrl.replaceAfter("/default/", "")
            correctUrl = url.replace("(http.*)/rest/".toRegex(), updatedUrl)
        } else if (url.contains("/rest/")) {
            val mp3BaseUrl = RingtoneUrls.instance.baseUrl
            correctUrl = url.replace("(http.*)/rest/".toRegex(), mp3BaseUrl)
        }
        return correctUrl
    }

    /**
     * Build a fallback URL for when the primary request has failed.
     */
    private fun buildFallbackUrl(url: String): String {
        if (url.contains("mp3")) {
            // Normalises the older storage segment first so the same regex can swap in the
            // fallback storage host.
            val storageUrl = url.replace("/ringtonestorage/", "/ringstorage/")
            return storageUrl.replace("(http.*)/ringstorage/".toRegex(), ConfigBuilder.fallbackStorageUrl())
        }
        if (url.contains("minringtone")) {
            // An empty result means no fallback. Passing "" to Request.Builder.url throws
            // IllegalArgumentException, which intercept turns into a 999 response.
            return ""
        }
        if (url.contains("/rest/")) {
            // Try again if the original url failed with another base url (fallback)
            val errorUrl = "$url&error=true"
            // The error flag is added before the host swap, so it survives the rewrite and reaches
            // the fallback API.
            return errorUrl.replace("(http.*)/rest/".toRegex(), ConfigBuilder.fallbackApiUrl())
        }
        if (url.contains("api/profiles")) {
            // The profiles fallback drops the original path and query and uses only the configured
            // profile URL.
            val profilesUrl = ConfigBuilder.profileBaseUrl() + ConfigBuilder.profilePath()
            return profilesUrl
        }
        return ""
    }

    /**
     * Check that a JSON response contains non-empty data.
     *
     * Checks:
     * 1. Response parses as valid JSON object.
     * 2. `status` field (or `statusCode` when `status` is missing), if present, equals "200".
     * 3. `data` field exists and is non-empty:
     *    - If data is an array, it must have at least one element.
     *    - If data is an object, it must have at least one key.
     *    - If data is a string/primitive, it must not be blank.
     */
    private fun hasValidData(jsonString: String?): Boolean {
        if (jsonString == null || jsonString.isBlank()) return false
        return try {
            val root = JsonParser.parseString(jsonString)
            if (!root.isJsonObject) return false
            val obj = root.asJsonObject

            // Check status code ("status", falling back to "statusCode")
            val status = obj.get("status")?.asString ?: obj.get("statusCode")?.asString
            // A body with neither status nor statusCode is not rejected here; only the data check
            // decides it.
            if (status != null && status != "200") return false

            // Check data field is present and non-empty
            val data = obj.get("data") ?: return false
            // Examples: {"data":[]} is false, {"data":{"a":1}} is true, {"data":true} is true
            // because "true" is not blank.
            when {
                data.isJsonArray -> data.asJsonArray.size() > 0
                data.isJsonObject -> data.asJsonObject.size() > 0
                data.isJsonPrimitive -> data.asString.isNotBlank()
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Every retry and fallback starts again from this original URL, not from the rewritten
        // one.
        val originalUrl = chain.request().url.toUrl().toString()
        // When this preference is off, cacheId stays empty, so the cache is neither read nor
        // written.
        val active = preferences.isActiveServer2
        try {
            // Build request builder
            val correctUrl = rewriteToStorageUrl(originalUrl)
            AppLog.logInfo("GzipInterceptor >>>>>Start correctUrl =$correctUrl")
            // startTs is reset only on the non-2xx fallback, so the tracked start time covers that
            // last attempt.
            var startTs = System.currentTimeMillis()
            var endTs: Long = 0
            // addHeader appends, so a header already on the original request is sent twice. The
            // token and Content-Type calls use header, which replaces.
            var requestOrigin: Request.Builder = chain.request().newBuilder().url(correctUrl)
            requestOrigin.addHeader("User-Agent", MainApplication.getInstance().userAgent)
            requestOrigin.addHeader("Accept-Encoding", "zip, deflate, sdch, gzip")
            requestOrigin.addHeader("AppID", appSession.secretKey)
            requestOrigin.addHeader("deviceID", AppUtils.crc32Of(Build.MODEL).toString())
            requestOrigin.addHeader("mobileID", mobileId)
            requestOrigin.header("token", SecurityToken.a.d())
            requestOrigin.header("Content-Type", "application/json")

            var response: Response? = null
            var switchServer = false

            // Build request
            var request = requestOrigin.build()
            // URL and host of the request
            val url = request.url
            val domainName = url.host
            // Get cache data
            val invocation = originalRequest.tag(Invocation::class.java)
            // Only calls made through Retrofit carry an Invocation tag. Requests without one, or
            // whose method lacks MethodAnnotation, skip caching.
            val methodAnnotation = if (invocation != null) invocation.method().getAnnotation<MethodAnnotation>(MethodAnnotation::class.java) else null
            var cacheId = ""
            if (methodAnnotation != null && active) {
                val pattern = Pattern.compile(".+" + url.host + "(.+?)&token.+")
                val matcher = pattern.matcher(url.toString())
                var key = if (matcher.find()) matcher.group(1) ?: url.toString() else url.toString()
                // This removal is case-sensitive and runs before lowercasing, so only a lowercase
                // "&mobileid=" parameter is dropped.
                key = key.replace("&mobileid=.+".toRegex(), "")
                // Punctuation is stripped, so the example key becomes "apilistpage1" before
                // lowercasing and being combined with the host into cacheId.
                var cleanKey = key.replace("[-+^\\\\,\"*&^%\$@!~=;:<>/?.()]".toRegex(), "")
                cleanKey = cleanKey.lowercase(Locale.ENGLISH)
                cacheId = UrlCodec.buildCacheId(cleanKey, domainName)
                val cacheModel = cacheDao.getById(cacheId)

                if (cacheModel != null && cacheModel.data.length > 0) {
                    val expiredTime = UrlCodec.decode(cacheModel.expired, domainName)
                    // An expiry that decodes to null counts as 0, so the entry is treated as
                    // expired.
                    val expired = expiredTime?.toLong() ?: 0
                    val current = System.currentTimeMillis()
                    // On expiry, every stored entry whose decoded expiry is past is deleted, and
                    // then the request falls through to the network.
                    if (expired <= current) {
                        //delete all expired cache
                        val deleteCache = ArrayList<CacheModel>()
                        for (cm in cacheDao.getAll()) {
                            val eTime = UrlCodec.decode(cm.expired, domainName)
                            val eTime_ = eTime?.toLong() ?: 0
                            if (eTime_ < current) {
                                deleteCache.add(cm)
                            }
                        }
                        cacheDao.delete(*deleteCache.toTypedArray())
                    } else {
                        val cacheDataStr = UrlCodec.decode(cacheModel.data, domainName)
                        // Validate: only use cache if it contains real data (not error/empty responses)
                        val hasData = hasValidData(cacheDataStr)
                        // A cache hit returns a synthetic 200 with no network call, so no timing
                        // is logged and no load event is tracked.
                        if (cacheDataStr != null && cacheDataStr.length != 0 && hasData) {
                            AppLog.logInfo("RT-4543 | GzipInterceptor Load from cache: $correctUrl")
                            return Response.Builder().code(200)
                                    .body(cacheDataStr.toResponseBody("application/json".toMediaTypeOrNull()))
                                    .message("Response")
                                    .addHeader("Content-Type", "application/json")
                                    .request(request)
                                    .protocol(Protocol.HTTP_2)
                                    .build()
                        } else {
                            // Invalid cache (empty data / error response) — delete it so we don't return it again
                            AppLog.logInfo("RT-4543 | GzipInterceptor -> Invalid cache detected, deleting entry: Id=$cacheId")
                            // The invalid entry is removed and execution continues to the network
                            // call below, which may store a fresh copy.
                            cacheDao.delete(cacheModel)
                        }
                    }
                }
            }

            // Request API
            response = chain.proceed(request)
            endTs = System.currentTimeMillis()
            AppLog.logInfo("GzipInterceptor >>>>>>End " + (endTs - startTs) + "ms ---correctUrl =" + correctUrl + " ")
            AppLog.logInfo("GzipInterceptor >>>>>>response $response" + "ms ---correctUrl =" + response!!.code)
            // isSuccessful covers 200 to 299, so a 203 lands here, not in the fallback branch.
            if (response.isSuccessful) {
                val code = response.code
                if (code == 203) {
                    switchServer = true
                    val context = MainApplication.getInstance()
                    // The second request is made only when these two string resources are equal.
                    // Otherwise the 203 response itself is returned.
                    if (context.getString(StringIds.reference_gcm_id) == context.getString(StringIds.gcm_id)) {
                        // The first response is closed before proceeding again, so its body and
                        // connection are released.
                        response.close()
                        var correctJustOneUrl = rewriteToStorageUrl(if (originalUrl.contains("mp3")) {
                            rewriteToStorageUrl(originalUrl)
                        } else {
                            rewriteToStorageUrl(originalUrl) + "&gcm_id=" + context.getString(StringIds.gcm_id)
                        })
                        // Built again from the original request, so every custom header must be
                        // added again.
                        requestOrigin = chain.request().newBuilder().url(correctJustOneUrl)
                        requestOrigin.addHeader("User-Agent", MainApplication.getInstance().userAgent)
                        requestOrigin.addHeader("Accept-Encoding", "zip, deflate, sdch, gzip")
                        requestOrigin.addHeader("AppID", appSession.secretKey)
                        requestOrigin.addHeader("deviceID", AppUtils.crc32Of(Build.MODEL).toString())
                        requestOrigin.addHeader("mobileID", mobileId)
                        requestOrigin.header("token", SecurityToken.a.d())
                        requestOrigin.header("Content-Type", "application/json")

                        request = requestOrigin.build()

                        response = chain.proceed(request)
                    }
                }
            } else {
                // Any non-2xx code triggers the fallback, and switchServer is set even when the
                // fallback later succeeds.
                switchServer = true
                response.close()
                startTs = System.currentTimeMillis()
                var failedDomain: String? = null
                failedDomain = buildFallbackUrl(originalUrl)
                AppLog.logInfo("getFailedDomain $failedDomain")
                // The fallback request carries only the original request's headers, without
                // User-Agent, AppID, token or the device IDs added above.
                request = chain.request().newBuilder().url(failedDomain).build()
                response = chain.proceed(request)
            }

            // Track Event Load API
            if (appSession.firstOpen) {
                // switchServer is true whenever the 203 or failure path was entered, even when the
                // 203 retry itself was skipped.
                val status = if (switchServer) StatusType.OK else StatusType.NOK
                // The tracked URL is the first built request's URL, not a retry or fallback URL.
                MainApplication.getInstance().eventTracker.trackLoadApi(
                        "ev2_g6_loadapi",
                        url,
                        response!!.isSuccessful,
                        startTs,
                        status
                )
            }

            //parse response data
            if (isGzipEncoded(response!!)) {
                // Only gzip-encoded bodies are decompressed and possibly cached. Other responses
                // are returned as they are and never stored.
                return cacheAndDecodeResponse(response, cacheId, domainName)
            }

            return response
        } catch (e: InterruptedIOException) {
            // SocketTimeoutException is an InterruptedIOException, so timeouts end here with code
            // 999 and no fallback attempt.
            return Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message("The connection was interrupted. Please try again")
                    .body("{$e}".toResponseBody(null))
                    .build()
        } catch (e: IOException) {
            // Other IOExceptions, such as UnknownHostException, also return 999 at once without a
            // fallback attempt.
            return Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(999)
                    .message("The connection was interrupted. Please try again")
                    .body("{$e}".toResponseBody(null))
                    .build()
        } catch (e: Exception) {
            // Reached by exceptions other than IOException, such as IllegalArgumentException from
            // an unusable URL. A single fallback request is tried.
            var finalResp: Response? = null
            try {
                var failedDomain: String? = null
                failedDomain = buildFallbackUrl(originalUrl)
                AppLog.logInfo("getFailedDomain $failedDomain")
                val request = chain.request().newBuilder().url(failedDomain).build()
                finalResp = chain.proceed(request)
                if (isGzipEncoded(finalResp)) {
                    // The empty cacheId means fallback results are never cached.
                    return cacheAndDecodeResponse(finalResp, "", "")
                }
                return finalResp
            } catch (e3: Exception) {
                // Message depends on the original failure
                val message = when (e) {
                    is SocketTimeoutException -> "Timeout - Please check your internet connection"
                    is UnknownHostException -> "Unable to make a connection. Please check your internet"
                    is ConnectionShutdownException -> "Connection shutdown. Please check your internet"
                    is IOException -> "Server is unreachable, please try again later."
                    is InterruptedIOException -> "The connection was interrupted. Please try again."
                    else -> e.message
                }

                // The body is the exception's text wrapped in braces, with no media type.
                return Response.Builder()
                        .request(originalRequest)
                        .protocol(Protocol.HTTP_1_1)
                        .code(999)
                        .message("$message")
                        .body("{$e}".toResponseBody(null))
                        .build()
            }

        }

    }

    private fun isGzipEncoded(response: Response): Boolean {
        // The match is exact and case-sensitive, so values such as "x-gzip" or encoding lists are
        // not decoded.
        return response.header("Content-Encoding") != null && response.header("Content-Encoding") == "gzip"
    }

    @Throws(IOException::class)
    private fun cacheAndDecodeResponse(response: Response, cacheId: String?, domainName: String?): Response {

        // A response with no body is returned untouched, and nothing is cached.
        val responseOld = response.body ?: return response

        // Decompressing GZIP and read response
        val bodySource = responseOld.source()

        // wrap the original response body with GZIP body
        val bodyString = GzipSource(bodySource).buffer().readUtf8()
        // cache 1 day
        if (cacheId != null && cacheId.isNotEmpty() && response.code == 200 && bodyString.length > 0) {
            // Only cache responses that contain actual data
            if (hasValidData(bodyString)) {
                val now = System.currentTimeMillis()
                val expired = now + one_day_milliseconds
                // All three values are encoded with the host as the key, matching the decode calls
                // in intercept. A null result is stored as an empty string.
                val encryptBody = UrlCodec.encode(bodyString, domainName ?: "") ?: ""
                val timeNow = UrlCodec.encode(now.toString(), domainName ?: "") ?: ""
                val eTime = UrlCodec.encode(expired.toString(), domainName ?: "") ?: ""
                cacheDao.insert(CacheModel(cacheId, encryptBody, timeNow, eTime))
            }
        }

        val responseLatest = bodyString.toResponseBody(responseOld.contentType())
        // These headers are removed because the new body is decompressed plain text, and its
        // length no longer matches the gzip length.
        val headers = response.headers.newBuilder().removeAll("Content-Encoding").removeAll("Content-Length").build()
        return response.newBuilder().headers(headers).body(responseLatest).message(response.message).build()
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, the lifetime added to the store time to give the
         * cache expiry.
         */
        private const val one_day_milliseconds = 86400000L
    }

}
