package com.raltavo.entertainment.freeringtone.ui.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.provider.Settings
import android.os.Looper
import android.widget.TextView
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import category.CategoryDetailFragmentFieldInjector
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
import ui.category.detail.CategoryDetailFragment
import ui.category.detail.CategoryDetailFragmentInjector
import ui.category.detail.CategoryDetailViewModel
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import ads.AdManager
import app.audiofocus.RingtonePlayer
import app.config2.ConfigManager
import app.dialog.ExitRecommendFragment
import app.dialog.FieldSetterB2
import app.dialog.FieldSetterD
import app.dialog.FragmentInjectorA2
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import base.BaseActivityFieldInjector
import base.BaseFragmentFieldInjector
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.data.repository.PendingRequestRepositoryImpl
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import data.iap.IapApiClientFactory
import home.HomeFragmentFieldInjector
import iapserver.IapServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.di.PersistenceModule
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ringtone.usecase.RequestRingUseCaseImpl
import ui.home.ContentViewModel
import ui.home.HomeFragment
import ui.home.HomeFragmentInjector
import javax.inject.Provider

/**
 * The main screen as the DI graph builds it: the application's component (here one object for the
 * chain Hilt walks) injects MainActivity, its home tab and their view models, on the content and
 * IAP server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainActivityTest.App::class)
class MainActivityTest {
    /**
     * Hilt asks the application for its component through GeneratedComponentManager, so
     * `component` must be set in setUp before any activity is built; otherwise the lateinit
     * throws.
     */
    class App : Application(), GeneratedComponentManager<Any> {
        lateinit var component: Any
        override fun generatedComponent(): Any = component

        /** The app-wide objects' holder, started on this context as on a device (with its id). */
        val main: MainApplication by lazy {
            MainApplication().also {
                // attachBaseContext is protected, so it is reached by reflection; the holder's
                // context calls then land on this Robolectric application.
                ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
                    .apply { isAccessible = true }.invoke(it, this)
                // Written before onCreate so the device id is fixed when the holder starts.
                Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
                it.onCreate()
            }
        }
    }

    /** The objects the graph hands out (singletons), on the stand-ins. */
    class Graph(val app: App, contentUrl: String, iapUrl: String) {
        val session = HomeViewModel()
        val prefs = AppPreferencesHelper(app)
        val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
        val config = ConfigManager(app, tracker, CommonInfo::class.java)

        /**
         * Kotlin runs initializers in declaration order, so these fields are set before the
         * billing, ad, player and repository objects below are constructed; moving this block down
         * would construct them first.
         */
        init {
            // What the DI hands the application; RingtoneUrls (locale, app id) reads them from it.
            app.main.homeViewModel = session
            app.main.preferencesHelper = prefs
            app.main.commonInfoConfig = config
            app.main.eventTracker = tracker
        }

        /**
         * Points the billing prefs at the local IAP server before BillingManager reads them.
         */
        val billingPrefs = BillingPresenter.getOrCreate(app).apply { iAPServer = iapUrl }
        val billing = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPrefs), billingPrefs, "app-id", "mobile-id")
        val adManager = AdManager(app, tracker, "mobile-id")
        val player = RingtonePlayer(tracker, session, prefs)
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        /**
         * Retrofit uses the first converter factory that accepts a type, so scalars comes first to
         * keep String bodies raw.
         */
        val api: ApiClient = Retrofit.Builder().client(OkHttpClient()).baseUrl(contentUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(ApiClient::class.java)
        val ringtones = RingtoneRepository("mobile-id", api, prefs, session, config, app)

        /**
         * Runs only after billing, adManager and db exist.
         */
        init {
            app.main.billingManager = billing
            app.main.adManager = adManager
            app.main.ringtoneDao = db.ringtoneDao()
        }

        /**
         * Keyed by the view model classes the Hilt factory looks up; each Provider builds a fresh
         * instance when asked.
         */
        val viewModels: Map<Class<*>, Provider<ViewModel>> = mapOf(
            MainViewModel::class.java to Provider {
                MainViewModel(config, api, prefs, billing, billingPrefs,
                    RequestRingUseCaseImpl(PendingRequestRepositoryImpl(db.pendingRequestDao(), PersistenceModule().provideMoshi()), ringtones, prefs, "app-id", "mobile-id"),
                    session)
            },
            ContentViewModel::class.java to Provider { ContentViewModel(ringtones, tracker, prefs, session, config) },
            CategoryDetailViewModel::class.java to Provider {
                // The category repository gets its own instance here; the ringtone repository is
                // the shared one.
                CategoryDetailViewModel(CategoryRepository("mobile-id", api, prefs, session), ringtones, prefs, session)
            },
        )
    }

    /** The component chain (retained, activity, fragment, view model components) in one object. */
    class Component(private val g: Graph) :
        GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponentBuilder,
        ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder,
        ActivityComponent, FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
        ViewModelComponentBuilder, ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
        MainActivityInjector, HomeFragmentInjector, FragmentInjectorA2, CategoryDetailFragmentInjector {
        /**
         * Empty: the fragment context fix stays at Hilt's default.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        override fun retainedComponentBuilder() = this
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun activityComponentBuilder() = this
        override fun activity(activity: Activity) = this
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun build() = this
        override fun getHiltViewModelMap() = g.viewModels
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        /**
         * The factory's constructor is not public, so it is built by reflection. The map marks
         * every key of g.viewModels as a Hilt view model.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories.InternalFactoryFactory::class.java
                .getDeclaredConstructor(Map::class.java, ViewModelComponentBuilder::class.java)
                .apply { isAccessible = true }
                .newInstance(g.viewModels.mapValues { true }, this)

        /**
         * Each call sets one field of the activity from the graph's single instances, so screens
         * share one session, prefs and tracker.
         */
        override fun injectMainActivity(mainActivity: MainActivity) {
            BaseActivityFieldInjector.injectMainExecutor(mainActivity, g.adManager)
            BaseActivityFieldInjector.injectJsonConverter(mainActivity, g.tracker)
            BaseActivityFieldInjector.injectRemoteConfig(mainActivity, g.prefs)
            BaseActivityFieldInjector.injectSessionStore(mainActivity, g.billing)
            BaseActivityFieldInjector.injectAnalyticsLogger(mainActivity, g.billingPrefs)
            BaseActivityFieldInjector.injectPreferenceManager(mainActivity, g.session)
            BaseActivityFieldInjector.injectVipManager(mainActivity, g.player)
            MainFieldInjector.injectCommonInfoCache(mainActivity, g.config)
            MainFieldInjector.injectApiSecret(mainActivity, "app-id")
        }

        override fun injectHomeFragment(instance: HomeFragment) {
            BaseFragmentFieldInjector.injectJsonConverter(instance, g.tracker)
            BaseFragmentFieldInjector.injectVipManager(instance, g.player)
            BaseFragmentFieldInjector.injectPreferenceManager(instance, g.session)
            BaseFragmentFieldInjector.injectRemoteConfig(instance, g.prefs)
            BaseFragmentFieldInjector.injectSessionStore(instance, g.billing)
            BaseFragmentFieldInjector.injectAnalyticsLogger(instance, g.billingPrefs)
            HomeFragmentFieldInjector.injectPreferenceManager(instance, g.session)
            HomeFragmentFieldInjector.injectRemoteConfig(instance, g.prefs)
            HomeFragmentFieldInjector.injectMainExecutor(instance, g.adManager)
            HomeFragmentFieldInjector.injectCommonInfoCache(instance, g.config)
        }

        override fun injectCategoryDetailFragment(instance: CategoryDetailFragment) {
            BaseFragmentFieldInjector.injectJsonConverter(instance, g.tracker)
            BaseFragmentFieldInjector.injectVipManager(instance, g.player)
            BaseFragmentFieldInjector.injectPreferenceManager(instance, g.session)
            BaseFragmentFieldInjector.injectRemoteConfig(instance, g.prefs)
            BaseFragmentFieldInjector.injectSessionStore(instance, g.billing)
            BaseFragmentFieldInjector.injectAnalyticsLogger(instance, g.billingPrefs)
            CategoryDetailFragmentFieldInjector.injectMainExecutor(instance, g.adManager)
            CategoryDetailFragmentFieldInjector.injectCommonInfoCache(instance, g.config)
        }

        /**
         * The exit dialog gets the same prefs, session and tracker as the screens.
         */
        override fun inject(fragment: ExitRecommendFragment) {
            FieldSetterD.setHolder(fragment, g.prefs)
            FieldSetterB2.setOwner(fragment, g.session)
            FieldSetterB2.setCallback(fragment, g.tracker)
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Started when the test instance is created and stopped in tearDown; content.url feeds the
     * graph.
     */
    private val content = ContentServer().start()
    private val iap = IapServer()
    private lateinit var graph: Graph

    @Before
    fun setUp() {
        // Granted before the graph and activity exist, so network and wake-lock checks pass.
        shadowOf(app).grantPermissions(
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK
        )
        // The graph has to exist before the component that wraps it, and both before the first
        // buildActivity.
        graph = Graph(app, content.url, iap.url)
        app.component = Component(graph)
    }

    @After
    fun tearDown() {
        content.stop()
        iap.stop()
    }

    /**
     * Gives up after 10 s of wall time without failing; the assertions after it report the
     * failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * The home lists the start screen loads into the session before the main screen opens: the
     * home page, and when it is empty the new/trending/top lists.
     */
    private fun loadHomeLists(): List<Ringtone> {
        // Blocks the test thread so the lists are in the session before the main screen opens, as
        // the start screen leaves them.
        runBlocking {
            graph.ringtones.fetchHomePage(false) { graph.session.homePage.value = it }
            if (graph.session.homePage.value?.ringtones.isNullOrEmpty()) {
                graph.ringtones.fetchHomeRingtoneInfo { graph.session.ringtoneInfo.value = it }
            }
        }
        // The !! fails fast if the home page came back empty and the fallback lists were not
        // loaded.
        return graph.session.homePage.value?.ringtones.orEmpty().ifEmpty { graph.session.ringtoneInfo.value!!.ringtones }
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun mainScreenOpensOnTheHomeTabWithTheHomeListFromTheServer() {
        val ringtones = loadHomeLists()
        assertTrue(ringtones.isNotEmpty())
        val activity = start()
        idleUntil { (activity.findViewById<RecyclerView>(R.id.recyclerMiddle)?.adapter?.itemCount ?: 0) > 0 }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is HomeFragment)
        assertEquals(R.id.tabHome, activity.currentTab)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerMiddle)
        assertEquals(ringtones.size, list.adapter!!.itemCount)
        // Unbounded measure, then a 1080×1920 layout, so the RecyclerView creates rows and
        // position 0 has a holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(firstRow.findAllTexts().contains(ringtones.first().name))
    }

    @Test
    fun backOnTheHomeListAtItsTopAsksToExitAndConfirmingClosesTheApp() {
        loadHomeLists()
        val activity = start()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.mainContainer)?.view != null }

        activity.onBackPressedDispatcher.onBackPressed()
        // Lets the back handler's dialog show commit before looking it up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("exit_dialog") as ExitRecommendFragment
        // Answers as if the user confirmed the exit.
        dialog.resultCallback!!.invoke(true)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCategoryCardOpensItsPageOverTheTabsAndTheHomeTabBringsHomeBack() {
        loadHomeLists()
        // A ringtone was just played, so the page opens without an ad first.
        graph.session.lastPlayTime = System.currentTimeMillis()
        val activity = start()
        val fm = activity.supportFragmentManager
        idleUntil { fm.findFragmentById(R.id.mainContainer)?.view != null }
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)

        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The trending card of the home tab.
        (fm.findFragmentById(R.id.mainContainer) as HomeFragment).binding.tabsLayout.card2.performClick()
        idleUntil { fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment }
        assertTrue(fm.findFragmentById(R.id.mainContainer) is CategoryDetailFragment)
        // The category page covers the tabs, so the bottom bar is hidden.
        assertEquals(View.GONE, nav.visibility)

        nav.selectedItemId = R.id.tabHome
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.findFragmentById(R.id.mainContainer) is HomeFragment)
        // Going back to the home tab pops the category page instead of stacking another fragment.
        assertEquals(0, fm.backStackEntryCount)
    }

    /**
     * Collects the text of every TextView depth-first, so a row's name is found at any nesting
     * depth.
     */
    private fun android.view.View.findAllTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).findAllTexts() }
        else -> emptyList()
    }
}
