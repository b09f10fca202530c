package ui.category.detail

import android.Manifest
import android.content.Context
import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ads.AdManager
import app.audiofocus.RingtonePlayer
import app.config2.ConfigManager
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import base.BaseFragmentFieldInjector
import app.mylist.MyListFragment
import app.mylist.MyListFragmentInjector
import mylist.MyListFragmentFieldInjector
import base.BaseSheetFieldInjector
import app.dialog.FieldSetterH1
import app.dialog.FragmentInjectorG1
import app.dialog.RingtoneRequestDialog
import billing.BillingManager
import billing.prefs.BillingPresenter
import category.CategoryDetailFragmentFieldInjector
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import data.iap.IapApiClientFactory
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import ringtonelist.ListFragmentFieldInjector
import ringtonelist.ListFragmentInjector
import ui.collection.CollectionDetailFragment

/**
 * What the app's graph hands the browse screens, built on the content stand-in at [serverUrl]:
 * the application's fields, the base fragment's six fields, the screens' own fields.
 */
class BrowseDeps(serverUrl: String) {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val tracker: EventTracker
    val session = HomeViewModel()
    val prefs: AppPreferencesHelper
    val config: ConfigManager<CommonInfo>
    val api: ApiClient
    val player: RingtonePlayer
    val billingPrefs: BillingPresenter
    val billing: BillingManager
    val adManager: AdManager

    init {
        // Granted before the tracker is created, since analytics needs these permissions when it
        // first starts in the process.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
        prefs = AppPreferencesHelper(app)
        config = ConfigManager(app, tracker, CommonInfo::class.java)
        // Set on the application before the client and repositories exist, so code that reads
        // these from the application sees the same instances as the screens.
        app.homeViewModel = session
        app.commonInfoConfig = config
        app.preferencesHelper = prefs
        // Retrofit tries converter factories in the order they were added, so scalars handle
        // String bodies before Gson sees them.
        api = Retrofit.Builder().client(OkHttpClient()).baseUrl(serverUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create().asLenient())
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build().create(ApiClient::class.java)
        player = RingtonePlayer(tracker, session, prefs)
        billingPrefs = BillingPresenter(app)
        // The IAP client and the manager share one BillingPresenter.
        billing = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPrefs), billingPrefs, "app-id", "mobile-id")
        adManager = AdManager(app, tracker, "mobile-id")
    }
}

/** The fragment component of the browse screens: injects them as the app's graph does and builds their view models. */
class BrowseComponent(private val deps: BrowseDeps, private val viewModels: Map<Class<*>, () -> ViewModel>) :
    FragmentComponent, GeneratedComponent, CategoryDetailFragmentInjector, ListFragmentInjector, FragmentInjectorG1, MyListFragmentInjector,
    DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * Sheet fields first, as for any base sheet, then the dialog's own three.
     */
    override fun inject(fragment: RingtoneRequestDialog) {
        BaseSheetFieldInjector.injectRemoteConfig(fragment, deps.prefs)
        BaseSheetFieldInjector.injectSessionStore(fragment, deps.billing)
        BaseSheetFieldInjector.injectAnalyticsLogger(fragment, deps.billingPrefs)
        FieldSetterH1.setHolder(fragment, deps.prefs)
        FieldSetterH1.setCallback(fragment, deps.tracker)
        FieldSetterH1.setOwner(fragment, deps.session)
    }

    /**
     * These are the six fields of ViewModelFragmentBase. Each screen's injector calls this before
     * setting its own fields.
     */
    private fun injectBase(fragment: app.ui.base.ViewModelFragmentBase<*, *>) {
        BaseFragmentFieldInjector.injectVipManager(fragment, deps.player)
        BaseFragmentFieldInjector.injectPreferenceManager(fragment, deps.session)
        BaseFragmentFieldInjector.injectJsonConverter(fragment, deps.tracker)
        BaseFragmentFieldInjector.injectRemoteConfig(fragment, deps.prefs)
        BaseFragmentFieldInjector.injectSessionStore(fragment, deps.billing)
        BaseFragmentFieldInjector.injectAnalyticsLogger(fragment, deps.billingPrefs)
    }

    override fun injectCategoryDetailFragment(instance: CategoryDetailFragment) {
        injectBase(instance)
        CategoryDetailFragmentFieldInjector.injectMainExecutor(instance, deps.adManager)
        CategoryDetailFragmentFieldInjector.injectCommonInfoCache(instance, deps.config)
    }

    override fun injectMyListFragment(instance: MyListFragment) {
        injectBase(instance)
        MyListFragmentFieldInjector.injectMainExecutor(instance, deps.adManager)
    }

    override fun injectListFragment(instance: CollectionDetailFragment) {
        injectBase(instance)
        ListFragmentFieldInjector.injectMainExecutor(instance, deps.adManager)
        ListFragmentFieldInjector.injectCommonInfoCache(instance, deps.config)
    }

    /**
     * A factory over [viewModels]: each listed class is built through the component below, and
     * each Provider call runs its lambda again.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        val builder = object : ViewModelComponentBuilder {
            // The handle and lifecycle are ignored. The view models here are built from deps
            // alone.
            override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
            override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
            override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent,
                HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
                    viewModels.mapValues { (_, create) -> Provider { create() } }
                // No assisted view models.
                override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
            }
        }
        // Hilt's generated graph builds this through its factory; its constructor is package-private.
        val constructor = DefaultViewModelFactories.InternalFactoryFactory::class.java.declaredConstructors.single()
        constructor.isAccessible = true
        // Every key of viewModels is marked true, so each of those classes is built through
        // builder.
        return constructor.newInstance(viewModels.keys.associateWith { true }, builder) as DefaultViewModelFactories.InternalFactoryFactory
    }
}

/** An @AndroidEntryPoint-like activity: its application context answers Hilt's get-context flag, its fragments get [component]. */
class BrowseHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    /**
     * Each call returns a new wrapper around the real application context. Hilt's get-context flag
     * is read from it.
     */
    override fun getApplicationContext(): Context = HiltApp(super.getApplicationContext())

    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            // BrowseHostActivity.component must be set before the activity is built, or the first
            // fragment injection throws NullPointerException.
            override fun build(): FragmentComponent = component!!
        }
    }

    /**
     * A static slot, because Robolectric creates the activity itself. It keeps the last value
     * until a test sets it again.
     */
    companion object {
        var component: FragmentComponent? = null
    }
}

/** A Hilt-like application around the real one (Hilt looks its entry points up on an Application instance). */
private class HiltApp(base: Context) : Application(), GeneratedComponentManager<Any> {
    init {
        // The wrapper answers Context calls with the real application's context.
        attachBaseContext(base)
    }

    override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
        // An empty set supplies no value for the flag.
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** Lets the main thread and the background loads run until [done] or 10 s. */
fun idleUntil(done: () -> Boolean) {
    // The 10 s cap only ends the wait. If done() never turns true, the caller's asserts report it.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // Each round moves the paused main looper 50 ms while sleeping 10 ms, so background work
        // gets real time. The looper clock runs about five times faster than the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
    }
}
