/*
 * Robolectric tests of SearchResultViewModel, built by hand from real repositories, an in-memory
 * Room database and an API client aimed at a local ContentServer, or at a server that answers
 * every request with 500. newViewModel sets the API server and the application's shared helpers
 * before building the repositories. search sets the keyword, marks loading, starts setUpData with
 * a toast counter, and pumps the main looper until loading clears. The tests check the result
 * list, the loading flag, hasMoreResults and the number of toasts.
 */
package app.hilt.fragment

import android.Manifest
import android.os.Looper
import androidx.room.Room
import ads.AdManager
import app.config2.ConfigManager
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ringtone.repository.CategoryDetailRepository
import ringtone.repository.SuggestRepository
import java.time.Duration
import java.net.InetAddress
import java.net.InetSocketAddress
import com.sun.net.httpserver.HttpServer

@RunWith(RobolectricTestRunner::class)
class SearchResultViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer().start()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private var viewModel = newViewModel(server.url)

    private fun newViewModel(apiUrl: String): SearchResultViewModel {
        // The API server is set before NetworkModule.provideApiClient is called below.
        AppConfig.useApiServer(apiUrl)
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        // what the DI graph hands the application
        app.preferencesHelper = AppPreferencesHelper(app)
        // These application fields are set before the repositories are built, since the
        // repositories are handed app.preferencesHelper and app.homeViewModel.
        app.homeViewModel = HomeViewModel()
        val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "device-1")
        val config = ConfigManager(app, tracker, CommonInfo::class.java)
        app.commonInfoConfig = config
        val api = NetworkModule.provideApiClient()
        return SearchResultViewModel(
            CategoryDetailRepository(api, app.preferencesHelper, config, app.homeViewModel, "device-1"),
            SuggestRepository(api, db.suggestionDao(), config, "device-1"),
            RingtoneRepository("device-1", api, app.preferencesHelper, app.homeViewModel, config, app),
            app.homeViewModel, app.preferencesHelper, tracker, AdManager(app, tracker, "device-1")
        )
    }
    /**
     * The counter is volatile because the 500 test polls it from the test thread while the toast
     * callback may run on the request's thread.
     */
    @Volatile private var toasts = 0

    @After
    fun stop() {
        server.stop()
        // The in-memory database is closed after every test, as each instance builds a new one.
        db.close()
    }

    private fun search(keyword: String) {
        viewModel.setKeyword(keyword)
        // Loading is set to true before setUpData so the loop below has a flag to wait on. The
        // loop ends when the model clears the flag or after 10 seconds.
        viewModel.getLoadingState().value = true
        viewModel.setUpData { toasts++ }
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.getLoadingState().value == true && System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper by 50 ms, then sleeps 10 ms to give
            // background request threads time to post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // A final 200 ms idle delivers values posted just after loading cleared, before the
        // assertions read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }

    @Test
    fun aKeywordShowsItsRingtonesFromTheServer() {
        search("drums")
        val found = viewModel.resultList.value.orEmpty()
        // The server's "drums" results arrive as 13 rows, and hasMoreResults is false afterwards.
        assertEquals(13, found.size)
        assertTrue(found.all { it.name.contains("Drums") })
        assertEquals(false, viewModel.getLoadingState().value)
        assertEquals(false, viewModel.hasMoreResults())
        assertEquals(0, toasts)
    }

    @Test
    fun aFreshSearchAfterOneThatReachedItsLastPageFetchesItsResults() {
        search("drums")
        assertEquals(false, viewModel.hasMoreResults())
        // The same view model, whose last search reached its final page, must still fetch. It must
        // also replace the list rather than append to it, so all 13 rows are piano.
        search("piano")
        val found = viewModel.resultList.value.orEmpty()
        assertTrue(found.map { it.name }.toString(), found.all { it.name.contains("Piano") })
        assertEquals(13, found.size)
    }

    @Test
    fun aKeywordWithoutRingtonesGivesAnEmptyListAndNoError() {
        search("qqzzxx")
        assertTrue(viewModel.resultList.value.orEmpty().isEmpty())
        assertEquals(false, viewModel.getLoadingState().value)
        assertEquals(0, toasts)
    }

    @Test
    fun aServerErrorStopsLoadingAndTellsTheUser() {
        // A server that answers every request with 500.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // A length of -1 sends the 500 status with no body.
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        // The view model is rebuilt against the failing server, so search() runs against it.
        viewModel = newViewModel("http://127.0.0.1:${failing.address.port}/")
        search("drums")
        // The toast is told on the request's thread just after loading is cleared.
        val end = System.currentTimeMillis() + 5_000
        // search() can return as soon as loading clears, before the toast is counted, so this
        // waits up to 5 seconds more.
        while (toasts == 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        failing.stop(0)
        assertTrue(viewModel.resultList.value.orEmpty().isEmpty())
        assertEquals(false, viewModel.getLoadingState().value)
        // The failure is reported exactly once.
        assertEquals(1, toasts)
    }
}
