package app.interceptor

import androidx.room.Room
import app.config2.ConfigBuilder
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.GzipSink
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The API client's interceptor: the one-day cache of gzip replies, and the fallback server. */
@RunWith(RobolectricTestRunner::class)
class ResponseCacheInterceptorTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val prefs = AppPreferencesHelper(app).apply { isActiveServer = true }
    /**
     * Every URL that reaches the server, in order. Its size shows whether the cache answered
     * instead.
     */
    private val seen = mutableListOf<String>()

    /** The API as the app builds it, with a server behind it that answers [reply] for each URL. */
    private fun api(reply: (String) -> Pair<Int, String>): ApiClient {
        // This interceptor never calls proceed, so it is where requests end. It is added after the
        // app's interceptors, so they run before it.
        val server = Interceptor { chain ->
            val url = chain.request().url.toString().also { seen += it }
            val (code, json) = reply(url)
            // Closing the gzip sink via use writes the gzip trailer; without it the body would be
            // cut short. OkHttp's own unzipping sits below the application interceptors and never
            // sees this reply.
            val zipped = Buffer().apply { GzipSink(this).buffer().use { it.writeUtf8(json) } }
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("reply")
                .header("Content-Encoding", "gzip").body(zipped.readByteArray().toResponseBody("application/json".toMediaType()))
                .build()
        }
        // Built as the app builds it; only the server interceptor is added.
        val client = NetworkModule.provideHttpClient(db.cacheDao(), prefs, HomeViewModel(), "device-1")
            .newBuilder().addInterceptor(server).build()
        return NetworkModule.provideApiClientFromRetrofit(NetworkModule.provideRetrofit(client))
    }

    private fun ApiClient.piano(token: String) =
        runBlocking { fetchRingToneByHashTag("piano", "en", "0", 10, "device-1", token, "app") }

    @Test
    fun aGzipReplyWithDataIsUnzippedCachedAndServedAgainWithoutTheServer() {
        val api = api { 200 to """{"status":"200","data":[{"id":"1","name":"Piano"}]}""" }
        assertTrue(api.piano("t1") is app.network.Result.Success)
        // One cache row for the one query.
        assertEquals(1, db.cacheDao().getAll().size)
        // Another token is the same query: the cache answers and the server is not asked again.
        assertTrue(api.piano("t2") is app.network.Result.Success)
        assertEquals(1, seen.size)
    }

    @Test
    fun aReplyWithoutDataIsNotCached() {
        // HTTP 200, but with an error status and empty data in the body.
        val api = api { 200 to """{"status":"500","data":[]}""" }
        api.piano("t1")
        api.piano("t1")
        assertEquals(0, db.cacheDao().getAll().size)
        // Both calls reach the server, because nothing was cached.
        assertEquals(2, seen.size)
    }

    @Test
    fun aFailedReplyIsAskedAgainOfTheFallbackServer() {
        AppConfig.useApiServer("http://api.test/rest/")
        ConfigBuilder.setSecondaryUrl("http://fallback.test/rest/")
        // The primary answers 503; only the fallback host answers with data.
        val api = api { url -> if (url.startsWith("http://fallback.test/")) 200 to """{"data":[{"id":"2"}]}""" else 503 to "{}" }
        assertTrue(api.piano("t1") is app.network.Result.Success)
        assertEquals(2, seen.size)
        // The retry keeps the path and query and ends in error=true. The URL is the failure
        // message.
        assertTrue(seen[1], seen[1].startsWith("http://fallback.test/rest/hashtag/piano?") && seen[1].endsWith("&error=true"))
    }
}
