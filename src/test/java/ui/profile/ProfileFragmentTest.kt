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
import com.android.billingclient.api.ProductDetails
import com.tp.inappbilling.ui.IapMainActivity
import com.tp.inappbilling.ui.IapMainActivityFieldInjector
import com.tp.inappbilling.ui.IapMainActivityInjector
import com.tp.inappbilling.ui.IapProducts
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import iapserver.IapServer
import org.junit.After
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** A Hilt-like application: a Hilt fragment asks it for the get-context flag (unset), the VIP screen for its component. */
class ProfileTestApp : android.app.Application(), GeneratedComponentManager<Any> {
    override fun generatedComponent(): Any = ProfileAppComponent()
}

/** The component chain Hilt walks for the main VIP screen, injecting it as the app's graph does. */
class ProfileAppComponent : FragmentGetContextFix.FragmentGetContextFixEntryPoint, GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponentBuilder,
    ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder,
    ActivityComponent, IapMainActivityInjector {
    override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    override fun retainedComponentBuilder() = this
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
    override fun build() = this
    override fun activityComponentBuilder() = this
    override fun activity(activity: android.app.Activity) = this
    override fun injectIapMainActivity(activity: IapMainActivity) {
        IapMainActivityFieldInjector.injectSessionStore(activity, ProfileTestComponent.graph.billing)
        IapMainActivityFieldInjector.injectAnalyticsLogger(activity, ProfileTestComponent.graph.billingPreferences)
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

/** What the DI graph would hand the screen (billing on the IAP server stand-in, which answers unpaid). */
class ProfileGraph(server: IapServer) {
    val app = RuntimeEnvironment.getApplication()
    val preferences = AppPreferencesHelper(app)
    val session = HomeViewModel()
    val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    val billingPreferences = BillingPresenter(app).apply { iAPServer = server.url }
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
    private val server = IapServer()

    @After
    fun stop() = server.stop()

    private fun open(): Pair<ProfileHostActivity, ProfileFragment> {
        ProfileTestComponent.graph = ProfileGraph(server)
        val activity = Robolectric.buildActivity(ProfileHostActivity::class.java).setup().get()
        val fragment = ProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "profile").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity to fragment
    }

    private val ProfileFragment.views: SettingsScreenBinding2 get() = binding

    @Test
    fun signedOutUnpaidUserSeesTheSignInCardAndTheVipOffer() {
        val (_, fragment) = open()
        assertEquals(View.VISIBLE, fragment.views.topRowLayout0.visibility)
        assertEquals(View.GONE, fragment.views.headerLayout.visibility)
        assertEquals(View.VISIBLE, fragment.views.topRowLayout3.visibility)
        assertFalse(ProfileTestComponent.graph.adManager.isPurchased)
    }

    /** Lets the purchase reach the billing database and its VIP state reach the screen. */
    private fun settle(until: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun aPurchaseFromPlayHidesTheVipOfferAndTurnsAdsOff() {
        val (_, fragment) = open()
        assertEquals(View.VISIBLE, fragment.views.topRowLayout3.visibility)
        // A purchase reaches the app only through the Play billing client's purchase callback.
        val yearly = Purchase(
            """{"orderId":"GPA.1","productId":"com.tp.produce.one_year","purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"year-1","autoRenewing":true}""",
            "signature"
        )
        ProfileTestComponent.graph.billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(yearly))
        settle { fragment.views.topRowLayout3.visibility == View.GONE }
        assertEquals(View.GONE, fragment.views.topRowLayout3.visibility)
        assertTrue(ProfileTestComponent.graph.adManager.isPurchased)
    }

    @Test
    fun settingsSwitchesAndTheSupportRowWork() {
        val (activity, fragment) = open()
        val prefs = ProfileTestComponent.graph.preferences
        prefs.country = "US"
        val notify = prefs.showNotification
        fragment.views.firstSwitch.performClick()
        assertEquals(!notify, prefs.showNotification)
        val theme = prefs.showIncomingCallTheme
        fragment.views.secondSwitch.performClick()
        assertEquals(!theme, prefs.showIncomingCallTheme)

        // Robolectric's clock starts 100 ms after boot, inside the rows' 500 ms double-tap guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.views.bottomRowLayout0.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("[US] To support dept", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun theVipRowOpensTheMainVipScreenWhereAPurchaseEndsUnpaid() {
        val (activity, fragment) = open()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        fragment.views.topRowLayout3.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(IapMainActivity::class.java.name, started.component?.className)
        assertEquals("banner_profile", started.getStringExtra("from_ui"))

        // What Play would list: the yearly plan at $29.99.
        val yearly = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"${IapProducts.YEAR}","type":"subs","title":"t","name":"n","description":"d","subscriptionOfferDetails":[""" +
                """{"basePlanId":"base","offerIdToken":"y","offerTags":[],"pricingPhases":[{"priceAmountMicros":29990000,"priceCurrencyCode":"USD","formattedPrice":"$29.99","billingPeriod":"P1Y","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        )
        ProfileTestComponent.graph.billing.productDetailsLiveData.value = hashMapOf(IapProducts.YEAR to yearly)
        val screen = Robolectric.buildActivity(IapMainActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        screen.plans.buy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.binding.tvAutoRenew.text.toString(), screen.binding.tvAutoRenew.text.startsWith("Not paid"))
        assertFalse(ProfileTestComponent.graph.billing.isVipUser)
        assertEquals(View.VISIBLE, fragment.views.topRowLayout3.visibility)
    }
}
