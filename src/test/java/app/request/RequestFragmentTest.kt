package app.request

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.room.Room
import app.config2.ConfigManager
import app.di.PersistenceModule
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import base.BaseFragmentFieldInjector
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.time.Duration
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import request.RequestFragmentFieldInjector
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ringtone.usecase.RequestRingUseCaseImpl

/** A Hilt-like application: the only entry point a Hilt fragment asks of it is the get-context flag (unset). */
class RequestTestApp : android.app.Application(), GeneratedComponentManager<Any> {
    /**
     * An empty set binds no value for the flag, so Hilt falls back to its default get-context
     * behaviour.
     */
    override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** An @AndroidEntryPoint-like host whose fragment component injects RequestFragment as the app's graph does. */
class RequestHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    /**
     * Each fragment attached to this activity gets a new RequestTestComponent. The fragment
     * argument is ignored, so the component only injects RequestFragment correctly.
     */
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = RequestTestComponent()
        }
    }
}

/**
 * One object is both the fragment's injector and its view-model factory entry point. Every
 * dependency comes from the static graph.
 */
class RequestTestComponent : FragmentComponent, GeneratedComponent, RequestFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
    /**
     * Reads graph, so a test must assign it before the fragment is added, or the lateinit access
     * throws.
     */
    override fun injectRequestFragment(requestFragment: RequestFragment) {
        BaseFragmentFieldInjector.injectPreferenceManager(requestFragment, graph.session)
        BaseFragmentFieldInjector.injectJsonConverter(requestFragment, graph.tracker)
        BaseFragmentFieldInjector.injectRemoteConfig(requestFragment, graph.preferences)
        RequestFragmentFieldInjector.injectCommonInfoCache(requestFragment, graph.config)
        RequestFragmentFieldInjector.injectClientSecret(requestFragment, "client-secret")
    }

    /** The graph's view-model map, holding the screen's view model (SwitchingProvider case 12). */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            mapOf<Class<*>, Boolean>(RequestViewModel::class.java to true),
            object : ViewModelComponentBuilder {
                // The handle and lifecycle are dropped because the view model built below takes
                // neither.
                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
                override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
                // Each build makes a new component, and its provider makes a new RequestViewModel.
                override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                    // The key must match the class marked true in the map above. Otherwise the
                    // factory does not create RequestViewModel through this map.
                    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
                        RequestViewModel::class.java to Provider<ViewModel> {
                            RequestViewModel(graph.useCase, graph.apiClient, graph.preferences, graph.config, graph.session, graph.tracker)
                        })

                    // This screen has no assisted view models.
                    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
                }
            })

    companion object {
        // Static because build() creates the component with no arguments. Each test assigns a new
        // graph before launching the fragment.
        lateinit var graph: RequestGraph
    }
}

/** What the DI graph hands the screen, on the content stand-in. */
class RequestGraph(server: ContentServer) {
    /**
     * Under this test's config this is RequestTestApp, not MainApplication, so the code that needs
     * a MainApplication gets one built by hand below.
     */
    val app: android.app.Application = org.robolectric.RuntimeEnvironment.getApplication()
    val preferences = AppPreferencesHelper(app)
    val session = HomeViewModel()
    val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    val config = ConfigManager(app, tracker, CommonInfo::class.java)
    val apiClient: ApiClient = Retrofit.Builder().baseUrl(server.url)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .build().create(ApiClient::class.java)
    /**
     * An in-memory database starts empty with every graph, so the pending-request queue never
     * carries over between tests.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
    val useCase: RequestRingUseCaseImpl

    /**
     * The MainApplication fields are filled before its instance is published, so nothing can reach
     * it half set up.
     */
    init {
        // RingtoneUrls (read by the use case) takes the session through the application.
        val main = MainApplication()
        main.homeViewModel = session
        main.preferencesHelper = preferences
        main.commonInfoConfig = config
        main.eventTracker = tracker
        // a context for what reads resources through the application
        android.content.ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(main, app)
        // Set last, after attachBaseContext, so code reaching MainApplication through this static
        // field always finds a base context.
        MainApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, main)
        // Built after the instance is in place, because the use case reaches the session through
        // MainApplication.
        val ringtones = RingtoneRepository("mobile-id", apiClient, preferences, session, config, app)
        useCase = RequestRingUseCaseImpl(
            PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi()), ringtones, preferences, "app-id", "mobile-id"
        )
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = RequestTestApp::class)
class RequestFragmentTest {
    /**
     * JUnit makes a new test object per test, so each test starts its own server and tearDown
     * stops it.
     */
    private val server = ContentServer().start()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theRequestListShowsTheUsersRequestsWithTheirStatusFromTheServer() {
        // Must come before the fragment is added, because injection and the view model read the
        // graph.
        RequestTestComponent.graph = RequestGraph(server)
        // The user asked for two ringtones with this e-mail (the request form keeps it); the server
        // has one of them in its catalog.
        val graph = RequestTestComponent.graph
        // The list is fetched for this stored address. Both submissions use the same address so
        // that both come back.
        graph.preferences.userEmailRequest = "ann@example.com"
        runBlocking {
            for (title in listOf("Relaxing Calm 2", "Blue Sky"))
                // Both submissions must succeed before the screen loads, or the list would have
                // fewer rows.
                assertTrue(graph.useCase.submitRequestRingtone(RequestRing(title = title, email = "ann@example.com")).isSuccess)
        }
        val activity = Robolectric.buildActivity(RequestHostActivity::class.java).setup().get()
        val fragment = RequestFragment()
        // commitNow attaches the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "request_ring").commitNow()
        val items = fragment.requireView().findViewById<LinearLayout>(R.id.requestItems)
        // Up to 300 rounds, each advancing the main looper 10 ms and sleeping 10 ms: about 3 s of
        // looper time and 3 s of real time for the rows to appear.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (items.childCount > 0) break
            // idleFor only moves the looper clock; the sleep gives the network threads real time
            // to answer.
            Thread.sleep(10)
        }
        val shown = (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() }
        // Rows keep submission order. The catalog title shows as finished, the other as
        // processing.
        assertEquals(listOf(activity.getString(R.string.request_list_item, "Relaxing Calm 2", activity.getString(R.string.request_status_finished)),
            activity.getString(R.string.request_list_item, "Blue Sky", activity.getString(R.string.request_status_processing))), shown)
        // Counts 1, 1, 0 match one finished row, one processing row and none in the third state.
        assertEquals(activity.getString(R.string.request_list_counts, 1, 1, 0),
            fragment.requireView().findViewById<TextView>(R.id.requestStatus).text.toString())
    }
}
