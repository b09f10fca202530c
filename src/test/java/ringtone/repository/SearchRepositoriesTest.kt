package ringtone.repository

import app.config2.ConfigManager
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import androidx.room.Room
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest

@RunWith(RobolectricTestRunner::class)
class SearchRepositoriesTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer()
    private lateinit var config: ConfigManager<CommonInfo>
    /**
     * In-memory database for the suggestion DAO. Main-thread queries are allowed because
     * runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()

    @Before
    fun start() {
        // This must run before NetworkModule.provideApiClient in each test, so that the client is
        // built against this server's URL.
        AppConfig.useApiServer(server.start().url)
        app.preferencesHelper = AppPreferencesHelper(app)
        // Analytics is one per process and stays off if it first starts without these (normal) permissions.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        app.homeViewModel = HomeViewModel()
        config = ConfigManager(app, EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "device-1"), CommonInfo::class.java)
    }

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    @Test
    fun aKeywordSearchGivesTheMatchingRingtonesAndNoMorePages() = runBlocking {
        val repository = CategoryDetailRepository(NetworkModule.provideApiClient(), app.preferencesHelper, config, app.homeViewModel, "device-1")
        // Each start value is the opposite of what one short page reports, so every assert shows
        // that its callback ran.
        var count = -1
        var more = true
        var empty = true
        // The error callback throws, so a failed request fails the test rather than ending in an
        // empty list.
        val pages = repository.fetchSearch("drums", "-1", { count = it }, { empty = it }, { more = it }, 1, { throw AssertionError(it) }, {}).toList()
        // single() requires the flow to emit exactly one page.
        val found: List<Ringtone> = pages.single()
        assertEquals(13, found.size)
        assertEquals(13, count)
        assertTrue(found.all { it.name.contains("Drums") })
        assertEquals(false, more)
        assertEquals(false, empty)
        assertEquals(200, app.homeViewModel.responseCode)
    }

    @Test
    fun suggestionsNameTheHashtagsWithTheirCounts() = runBlocking {
        val repository = SuggestRepository(NetworkModule.provideApiClient(), db.suggestionDao(), config, "device-1")
        var reported = 0
        // "ca" matches one hashtag, so the suggestion callback reports 1.
        val suggestions = repository.fetchSuggestion("ca", { reported = it }, { throw AssertionError(it) }).toList().single()
        assertEquals(listOf("Calm"), suggestions.map { it.name })
        assertEquals(12, suggestions.single().ringtoneCount)
        assertEquals(1, reported)
    }

    @Test
    fun theSearchHistoryKeepsTheEightLatestKeys() = runBlocking {
        val repository = SuggestRepository(NetworkModule.provideApiClient(), db.suggestionDao(), config, "device-1")
        (1..10).forEach { repository.insertUpdateSuggestion(null, "key$it", "Key $it", "keyword", it); delay(2) }
        // Re-inserting key3 updates its row, with no duplicate. With 8 kept out of 10 keys, key1
        // and key2 drop out.
        repository.insertUpdateSuggestion(null, "key3", "Key three", "keyword", 3)
        val history = repository.fetchSearchHistory().toList().single()
        assertEquals(8, history.size)
        assertEquals("Key three", history.single { it.searchkey == "key3" }.name)
        assertTrue(history.none { it.searchkey == "key1" || it.searchkey == "key2" })
    }
}
