package app.request

import android.os.Looper
import androidx.room.Room
import app.config2.ConfigManager
import app.di.PersistenceModule
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import data.iap.IapApiClientFactory
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ringtone.usecase.RequestRingUseCaseImpl

@RunWith(RobolectricTestRunner::class)
class RequestRingtoneFlowViewModelTest {
    /**
     * No application is configured here, so the running MainApplication is used and its fields are
     * set directly.
     */
    private val app = MainApplication.getInstance()
    private val server = ContentServer().start()
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    private val preferences = AppPreferencesHelper(app)
    private val session = HomeViewModel()
    private val billingPreferences = BillingPresenter(app)
    private val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    /**
     * The application fields are set first, because the repository and view model read them
     * through the application.
     */
    private val viewModel = run {
        // what the DI graph hands the application
        app.homeViewModel = session
        app.preferencesHelper = preferences
        app.commonInfoConfig = ConfigManager(app, tracker, CommonInfo::class.java)
        // the request API on the content stand-in
        val apiClient = Retrofit.Builder().baseUrl(server.url)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(ApiClient::class.java)
        val ringtones = RingtoneRepository("mobile-id", apiClient, preferences, session, app.commonInfoConfig, app)
        val useCase = RequestRingUseCaseImpl(
            PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi()), ringtones, preferences, "app-id", "mobile-id"
        )
        val billing = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPreferences), billingPreferences, "app-id", "mobile-id")
        RequestRingtoneFlowViewModel(useCase, preferences, billing, session, tracker, billingPreferences)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * first() suspends until an action arrives. It runs on its own thread so this thread can keep
     * idling the main looper the view model posts on.
     */
    private fun nextAction(): RequestAction {
        var action: RequestAction? = null
        Thread { action = runBlocking { viewModel.eventFlow.first() } }.apply { start() }.let { thread ->
            for (i in 0 until 300) {
                if (!thread.isAlive) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(10)
            }
        }
        return action ?: throw AssertionError("no action")
    }

    @Test
    fun aRequestTheServerDoesNotTakeIsQueuedInRoomAndTheFlowCloses() {
        // A blank title is rejected; a valid selection is required before sending.
        assertFalse(viewModel.selectSong(" ", "Nobody"))
        assertTrue(viewModel.selectSong("Moonlight Sonata", "Beethoven"))
        // the server can't be reached
        server.stop()
        viewModel.sendRequestToServer()

        // the send fails, the request goes to the queue, and the queued request counts as sent
        assertEquals(RequestAction.Cancel, nextAction())
        assertEquals(RequestAction.Dismiss, nextAction())
        // Exactly one row is queued, and its serialized JSON holds the title.
        val queued = runBlocking { db.pendingRequestDao().getAllPendingRequests() }
        assertEquals(1, queued.size)
        assertTrue(queued[0].requestJson.contains("Moonlight Sonata"))
    }
}
