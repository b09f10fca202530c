/*
 * Checks CategoryDetailViewModel against a local ContentServer, through a Retrofit client built
 * like the app's, with real preferences, a real config manager and a fresh HomeViewModel session.
 * newViewModel also installs that session, config and preferences on MainApplication, so code that
 * reads them from the application sees the test's objects. Each test sets a mood or category id,
 * triggers a fetch or a load-more, then polls the main looper with idleUntil until the LiveData
 * holds a value.
 */
package ui.category.detail

import android.Manifest
import android.os.Looper
import app.config2.ConfigManager
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryDetailViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start()
    private val session = HomeViewModel()
    /**
     * Declared after app, server and session because property initialisers run in order and
     * newViewModel reads all three.
     */
    private val viewModel = newViewModel()

    private fun newViewModel(): CategoryDetailViewModel {
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
        // The app's client (NetworkModule.provideApiClient) with the content stand-in as its base.
        val api = Retrofit.Builder().client(OkHttpClient()).baseUrl(server.url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(ApiClient::class.java)
        val prefs = AppPreferencesHelper(app)
        val config = ConfigManager(app, EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id"), CommonInfo::class.java)
        // What the DI hands the application; RingtoneUrls (locale, app id) reads them from it.
        (app as MainApplication).homeViewModel = session
        app.commonInfoConfig = config
        app.preferencesHelper = prefs
        return CategoryDetailViewModel(
            CategoryRepository("mobile-id", api, prefs, session),
            RingtoneRepository("mobile-id", api, prefs, session, config, app),
            prefs, session
        )
    }

    @After
    fun stop() = server.stop()

    /**
     * Each pass runs 50 ms of main-looper time and sleeps 10 ms of real time for the HTTP threads,
     * for up to 10 seconds; on timeout it returns quietly and the next assertion fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun aCategoryOpensWithItsRingtonesFromTheServerAndAShortCategoryAsksForNoSecondPage() {
        viewModel.setMoodId("2")
        viewModel.fetchRingtoneById()
        idleUntil { viewModel.getRingtones().value != null }

        val page = viewModel.getRingtones().value.orEmpty()
        // The stand-in's "Funny" category holds 25 ringtones: one page of 40 takes them all.
        assertEquals(25, page.size)
        // A set of ids as large as the page means no ringtone came twice.
        assertEquals(25, page.map { it.id }.toSet().size)
        assertTrue(page.all { !it.url.isNullOrEmpty() })

        // The server said there is no next page, so load-more asks for nothing.
        viewModel.loadMoreRingtone()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        // Still null: load-more never set its state, unlike the failed load in the next test,
        // which leaves it false.
        assertNull(viewModel.getLoadMoreState().value)
    }

    @Test
    fun aFailedMoodLoadMoreEndsItsIndicatorAndTheNextLoadMoreAsksAgain() {
        viewModel.setMoodId("peacemood")
        // The network is gone: the mood list cannot be fetched.
        server.stop()
        viewModel.loadMoreRingtone()
        idleUntil { viewModel.getRingtones().value != null }
        // The list is posted first; the state is read only after another 600 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        assertEquals(false, viewModel.getLoadMoreState().value)

        // The user scrolls to the end again: a new fetch is made (and fails again).
        viewModel.getRingtones().value = null
        viewModel.loadMoreRingtone()
        idleUntil { viewModel.getRingtones().value != null }
        // A failed fetch posts an empty list rather than leaving the value null.
        assertEquals(emptyList<Any>(), viewModel.getRingtones().value)
    }

    @Test
    fun theHomeCardsOpenTheNewTopDownloadAndTrendingListsOfTheServer() {
        // HomeFragment's fixed cards: 10001 new, 10002 top download, 10003 trending.
        val lists = listOf("10001", "10002", "10003").map { id ->
            val cardViewModel = newViewModel()
            // Each card gets its own view model from newViewModel, so one card's id and pages do
            // not carry into the next; all of them share one session.
            cardViewModel.setMoodId(id)
            cardViewModel.fetchRingtoneById()
            idleUntil { cardViewModel.getRingtones().value != null }
            cardViewModel.getRingtones().value.orEmpty()
        }
        assertTrue(lists.all { it.isNotEmpty() })
        // Missing dates count as 0; e.g. dates 300, 200 and null give 300, 200, 0, which equals
        // its descending sort, so the new list is newest first.
        val newest = lists[0].map { it.createdDate ?: 0L }
        assertEquals(newest.sortedDescending(), newest)
        // The new and top-download lists must differ in their ids or in their order.
        assertTrue(lists[0].map { it.id } != lists[1].map { it.id })
    }
}
