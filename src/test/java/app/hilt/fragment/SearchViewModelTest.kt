package app.hilt.fragment

import android.Manifest
import android.os.Looper
import androidx.room.Room
import app.config2.ConfigManager
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.model.Suggestion
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.MainApplication
import contentserver.ContentServer
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ringtone.repository.SuggestRepository

@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val session = HomeViewModel()
    /**
     * Property initializers run top to bottom, so server and db already exist here.
     */
    private val viewModel = run {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // The app's client (NetworkModule.provideApiClient) with the content stand-in as its base.
        val api = Retrofit.Builder().client(OkHttpClient()).baseUrl(server.url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(ApiClient::class.java)
        val prefs = AppPreferencesHelper(app)
        val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
        val config = ConfigManager(app, tracker, CommonInfo::class.java)
        // What the DI hands the application; RingtoneUrls (locale, app id) reads them from it.
        (app as MainApplication).homeViewModel = session
        app.commonInfoConfig = config
        app.preferencesHelper = prefs
        SearchViewModel(
            SuggestRepository(api, db.suggestionDao(), config, "mobile-id"),
            CategoryRepository("mobile-id", api, prefs, session),
            prefs, session, tracker
        )
    }

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    /**
     * start receives a setter for the result. A timeout after 10 s gives null, and so does a
     * callback that delivers null. A Boolean false still counts as an answer.
     */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T? {
        var result: T? = null
        start { result = it }
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun typingAsksTheServerForSuggestions() {
        // orEmpty turns a timeout into an empty list, which then fails the next assert.
        val found = await<List<Suggestion>> { viewModel.fetchSuggestion("fun", it) }.orEmpty()
        assertTrue(found.isNotEmpty())
        // Either the name or the key must start with "fun", ignoring case.
        assertTrue(found.all { it.name.startsWith("fun", true) || it.searchkey.startsWith("fun", true) })
        // The answer is kept for the result screen, which matches a typed keyword against it.
        assertEquals(found, SuggestRepository.cachedSuggestions)
    }

    @Test
    fun theHistoryListsTheLatestSearchesAndADeletedOneLeavesIt() {
        runBlocking {
            // "bells" is inserted second and must be listed first.
            db.suggestionDao().updateOrInsertBySearchKey("rain", "Rain", "keyword", "singer", 1L, 2)
            db.suggestionDao().updateOrInsertBySearchKey("bells", "Bells", "keyword", "singer", 2L, 4)
        }
        val history = await<List<Suggestion>> { viewModel.loadSearchHistory(it) }.orEmpty()
        assertEquals(listOf("bells", "rain"), history.map { it.searchkey })

        // Deletes "bells", the first entry; the callback reports true.
        assertEquals(true, await<Boolean> { viewModel.deleteSuggestion(history.first(), it) })
        val after = await<List<Suggestion>> { viewModel.loadSearchHistory(it) }.orEmpty()
        assertEquals(listOf("rain"), after.map { it.searchkey })
    }
}
