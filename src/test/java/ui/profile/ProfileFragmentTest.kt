package ui.profile

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ads.AdManager
import app.binding2.SettingsScreenBinding2
import app.network.ResultCallAdapterFactory
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import base.BaseFragmentFieldInjector
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.network.ApiClient
import com.raltavo.entertainment.freeringtone.ui.profile.ProfileViewModel
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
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
import data.iap.IapApiClientFactory
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** A Hilt-like application: the only entry point a Hilt fragment asks of it is the get-context flag (unset). */
class ProfileTestApp : android.app.Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }
}

/** An @AndroidEntryPoint-like host whose fragment component injects ProfileFragment as the app's graph does. */
class ProfileHostActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = object : FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = ProfileTestComponent()
        }
    }
}

class ProfileTestComponent : FragmentComponent, GeneratedComponent, ProfileFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint {
    override fun injectProfileFragment(profileFragment: ProfileFragment) {
        BaseFragmentFieldInjector.injectPreferenceManager(profileFragment, graph.session)
        BaseFragmentFieldInjector.injectJsonConverter(profileFragment, graph.tracker)
        BaseFragmentFieldInjector.injectRemoteConfig(profileFragment, graph.preferences)
        BaseFragmentFieldInjector.injectSessionStore(profileFragment, graph.billing)
        BaseFragmentFieldInjector.injectAnalyticsLogger(profileFragment, graph.billingPreferences)
        ProfileFragmentFieldInjector.injectRemoteConfig(profileFragment, graph.preferences)
        ProfileFragmentFieldInjector.injectMainExecutor(profileFragment, graph.adManager)
    }

    /** The view-model map of the graph, with the profile's view model. */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            mapOf<Class<*>, Boolean>(ProfileViewModel::class.java to true),
            object : ViewModelComponentBuilder {
                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
                override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
                override fun build(): ViewModelComponent = object : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
                    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
                        mapOf(ProfileViewModel::class.java to Provider<ViewModel> { ProfileViewModel("mobile-id", graph.apiClient) })

                    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
                }
            })

    companion object {
        lateinit var graph: ProfileGraph
    }
}

/** What the DI graph would hand the screen (billing answers unpaid unless the stored state is VIP). */
class ProfileGraph(vip: Boolean) {
    val app = RuntimeEnvironment.getApplication()
    val preferences = AppPreferencesHelper(app)
    val session = HomeViewModel()
    val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    val billingPreferences = BillingPresenter(app).apply { isVip = vip }
    val billing = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPreferences), billingPreferences, "app-id", "mobile-id")
    val adManager = AdManager(app, tracker, "mobile-id")
    val apiClient: ApiClient = Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
        .addCallAdapterFactory(ResultCallAdapterFactory()).build().create(ApiClient::class.java)

    init {
        // The screen reads the tracker and the session through the application (MainApplication.getInstance()).
        val main = MainApplication()
        main.eventTracker = tracker
        main.homeViewModel = session
        // a context for what reads resources through the application
        android.content.ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(main, app)
        MainApplication::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, main)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ProfileTestApp::class)
class ProfileFragmentTest {

    private fun open(vip: Boolean): Pair<ProfileHostActivity, ProfileFragment> {
        ProfileTestComponent.graph = ProfileGraph(vip)
        val activity = Robolectric.buildActivity(ProfileHostActivity::class.java).setup().get()
        val fragment = ProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "profile").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private val ProfileFragment.views: SettingsScreenBinding2 get() = binding

    @Test
    fun signedOutUnpaidUserSeesTheSignInCardAndTheVipOffer() {
        val (_, fragment) = open(vip = false)
        assertEquals(View.VISIBLE, fragment.views.topRowLayout0.visibility)
        assertEquals(View.GONE, fragment.views.headerLayout.visibility)
        assertEquals(View.VISIBLE, fragment.views.topRowLayout3.visibility)
        assertFalse(ProfileTestComponent.graph.adManager.isPurchased)
    }
}
