package com.raltavo.entertainment.freeringtone.ui.splash

import ads.AdManager
import android.Manifest
import android.provider.Settings
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.viewpager2.widget.ViewPager2
import age.AgeFragmentFieldInjector
import app.age.AgeDialog
import app.age.AgeFragmentInjector
import app.audiofocus.RingtonePlayer
import app.binding.FragmentInjectionHelperD
import app.binding.FragmentInjectionHelperG
import app.binding.FragmentInjectionHelperI
import app.binding.FragmentInjectionHelperX
import app.binding.HiltInjectorG
import app.binding.HiltInjectorI
import app.binding.HiltInjectorU
import app.binding.HiltInjectorX
import app.binding.Intro2Fragment
import app.binding.Intro3Fragment
import app.binding.IntroFragment
import app.binding.IntroMoodFragment
import app.binding.NativeFullScreen2Fragment
import app.binding.NativeFullScreenFragment
import app.binding.OnboardingScreen
import app.binding.PrimaryBinder
import app.binding.PrimaryListener
import app.binding.SecondaryBinder
import app.binding.SecondaryListener
import app.binding2.AbstractRecyclerBinding
import app.binding2.ScrollFormBinding
import app.config2.ConfigManager
import app.di.NetworkModule
import app.language.ChooseLanguageFragment
import app.lifecycle.AppLifecycleObserver
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.ui.base.ViewModelFragmentBase
import app.util.AppConfig
import app.util.HomeViewModel
import base.BaseActivityFieldInjector
import base.BaseFragmentFieldInjector
import billing.BillingManager
import billing.prefs.BillingPresenter
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.repository.CategoryRepository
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
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import data.iap.IapApiClientFactory
import java.time.Duration
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sheet.SheetFragmentFieldInjector
import sheet.SheetFragmentInjector

/**
 * The first open as the app joins it: SplashActivity shows the onboarding pager, whose pages are
 * injected as the DI graph does (base fields, then each page's own setters) by a small component,
 * which also makes the splash's view model as the graph's view-model factory does; the start's loads go
 * to the content stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnboardingFlowTest.App::class)
class OnboardingFlowTest {
    /**
     * Hilt's code gets its component from the application through GeneratedComponentManager. setUp
     * must assign `component` before any activity is built, or the lateinit read throws.
     */
    class App : Application(), GeneratedComponentManager<Any> {
        lateinit var component: Any
        override fun generatedComponent(): Any = component
    }

    /**
     * One object serves as every Hilt component, builder and entry point. Every builder call
     * returns `this`, so the retained, activity, fragment and view-model scopes share the
     * instances passed in.
     */
    class Component(
        private val prefs: AppPreferencesHelper, private val session: HomeViewModel, private val tracker: EventTracker,
        private val config: ConfigManager<CommonInfo>, private val ads: AdManager, private val player: RingtonePlayer,
        private val billing: BillingManager, private val billingPrefs: BillingPresenter,
    ) : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ActivityRetainedComponentBuilder,
        ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder,
        ActivityComponent, SplashActivityInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        FragmentComponentBuilder, FragmentComponent, AgeFragmentInjector, SheetFragmentInjector, SecondaryListener,
        PrimaryListener, HiltInjectorG, HiltInjectorU, HiltInjectorX, HiltInjectorI,
        DefaultViewModelFactories.ActivityEntryPoint, ViewModelComponentBuilder, ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        /**
         * No value is bound, so Hilt falls back to its default for this flag.
         */
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
        override fun retainedComponentBuilder() = this
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this
        override fun build() = this
        override fun activityComponentBuilder() = this
        override fun activity(activity: Activity) = this
        override fun fragmentComponentBuilder() = this
        override fun fragment(fragment: Fragment) = this
        /**
         * Only SplashViewModel is listed as built by the graph; `this` also serves as its
         * view-model component builder.
         */
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(mapOf(SplashViewModel::class.java to true), this)
        override fun savedStateHandle(handle: SavedStateHandle) = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle) = this
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
        /**
         * Each request builds a new SplashViewModel; its repositories use NetworkModule's client
         * and the same "mobile-id" as setUp.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(SplashViewModel::class.java to Provider {
            val app = MainApplication.getInstance()
            SplashViewModel(config, session, prefs, ads,
                RingtoneRepository("mobile-id", NetworkModule.provideApiClient(), prefs, session, config, app),
                CategoryRepository("mobile-id", NetworkModule.provideApiClient(), prefs, session), tracker, billing, billingPrefs, app)
        })

        /**
         * Base-class fields go in first, then SplashActivity's own setters, the same order the
         * pages follow.
         */
        override fun injectSplashActivity(splashActivity: SplashActivity) {
            BaseActivityFieldInjector.injectVipManager(splashActivity, player)
            BaseActivityFieldInjector.injectMainExecutor(splashActivity, ads)
            BaseActivityFieldInjector.injectJsonConverter(splashActivity, tracker)
            BaseActivityFieldInjector.injectPreferenceManager(splashActivity, session)
            BaseActivityFieldInjector.injectRemoteConfig(splashActivity, prefs)
            BaseActivityFieldInjector.injectSessionStore(splashActivity, billing)
            BaseActivityFieldInjector.injectAnalyticsLogger(splashActivity, billingPrefs)
            SplashFieldSetters.setRemoteConfig(splashActivity, prefs)
            SplashFieldSetters.setCommonInfoCache(splashActivity, config)
            // Each injection gets its own observer; nothing else holds it.
            SplashFieldSetters.setCrashReporter(splashActivity, AppLifecycleObserver())
        }

        /**
         * These are the fields every onboarding page has through ViewModelFragmentBase; every page
         * injector calls this first.
         */
        private fun base(page: ViewModelFragmentBase<*, *>) {
            BaseFragmentFieldInjector.injectVipManager(page, player)
            BaseFragmentFieldInjector.injectPreferenceManager(page, session)
            BaseFragmentFieldInjector.injectJsonConverter(page, tracker)
            BaseFragmentFieldInjector.injectRemoteConfig(page, prefs)
            BaseFragmentFieldInjector.injectSessionStore(page, billing)
            BaseFragmentFieldInjector.injectAnalyticsLogger(page, billingPrefs)
        }

        override fun injectAgeFragment(ageDialog: AgeDialog) {
            base(ageDialog)
            AgeFragmentFieldInjector.injectCommonInfoCache(ageDialog, config)
            AgeFragmentFieldInjector.injectMainExecutor(ageDialog, ads)
        }

        override fun injectSheetFragment(chooseLanguageFragment: ChooseLanguageFragment) {
            base(chooseLanguageFragment)
            SheetFragmentFieldInjector.injectCommonInfoCache(chooseLanguageFragment, config)
            SheetFragmentFieldInjector.injectRemoteConfig(chooseLanguageFragment, prefs)
            SheetFragmentFieldInjector.injectMainExecutor(chooseLanguageFragment, ads)
        }

        override fun onSecondary(target: IntroFragment) {
            base(target)
            SecondaryBinder.setInfoList(target, config)
            SecondaryBinder.setPrimaryTarget(target, ads)
        }

        override fun onPrimary(target: Intro3Fragment) {
            base(target)
            PrimaryBinder.setInfoList(target, config)
            PrimaryBinder.setPrimaryTarget(target, ads)
        }

        override fun injectFragment(aFragment: Intro2Fragment) {
            base(aFragment)
            FragmentInjectionHelperG.setCommonInfoProvider(aFragment, config)
            FragmentInjectionHelperG.setMemberInjector(aFragment, ads)
        }

        override fun injectFragment(aFragment: IntroMoodFragment) {
            base(aFragment)
            FragmentInjectionHelperD.setMemberInjector(aFragment, ads)
        }

        override fun injectFragment(aFragment: NativeFullScreenFragment) {
            base(aFragment)
            FragmentInjectionHelperX.setMemberInjector(aFragment, ads)
        }

        override fun injectFragment(aFragment: NativeFullScreen2Fragment) {
            base(aFragment)
            FragmentInjectionHelperI.setMemberInjector(aFragment, ads)
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var prefs: AppPreferencesHelper
    /**
     * The same session goes to MainApplication and to the component, so what the splash loads is
     * what the pages read.
     */
    private val session = HomeViewModel()

    /**
     * The server starts when the test object is built. Its URL serves as both the API base and the
     * country-lookup base.
     */
    private val content = ContentServer().start().url

    @Before
    fun setUp() {
        // The start's loads and its country lookup go to the content stand-in.
        AppConfig.useApiServer(content)
        ConfigManager.ipInfoUrl = content + "ipinfo/json"
        // As on a device (normal permissions granted at install): analytics starts as it would there.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        // The pages reach the app-wide objects through MainApplication; it starts on this context.
        val main = MainApplication()
        // attachBaseContext is protected, hence the reflection; it must run before onCreate so
        // MainApplication has a base context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(main, app)
        // ANDROID_ID is set before onCreate so anything reading the device id during start-up sees
        // this value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric0001")
        main.onCreate()
        prefs = AppPreferencesHelper(app)
        val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
        val billingPrefs = BillingPresenter.getOrCreate(app)
        val billing = BillingManager(app, IapApiClientFactory.create(app, "test", "app-id", "mobile-id", billingPrefs), billingPrefs, "app-id", "mobile-id")
        val config = ConfigManager(app, tracker, CommonInfo::class.java)
        val ads = AdManager(app, tracker, "mobile-id")
        main.eventTracker = tracker
        main.homeViewModel = session
        main.preferencesHelper = prefs
        main.adManager = ads
        main.billingManager = billing
        main.commonInfoConfig = config
        main.apiKey = "app-key"
        // The component is assigned last, after MainApplication's fields, because the injectors
        // hand out these same objects.
        app.component = Component(prefs, session, tracker, config, ads, RingtonePlayer(tracker, session, prefs), billing, billingPrefs)
    }

    private fun startSplash(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The buttons drop taps within 500 ms of the clock's start (Robolectric's clock starts at 100 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The pages are built once the start's config is in.
        val end = System.currentTimeMillis() + 20_000
        // The adapter stays null until the config arrives. After 20 s this returns anyway, and
        // callers that cast the adapter then fail.
        while (activity.pager.adapter == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    private val SplashActivity.pager: ViewPager2 get() = findViewById(R.id.onboardingPager)

    /**
     * FragmentStateAdapter tags each page "f" plus its item id; this relies on the id being the
     * screen's hashCode. The page must already be attached, or `!!` throws.
     */
    private fun SplashActivity.page(screen: OnboardingScreen): Fragment =
        supportFragmentManager.findFragmentByTag("f" + screen.hashCode().toLong())!!

    private fun pageClasses(activity: SplashActivity): List<Class<*>> {
        val adapter = activity.pager.adapter as androidx.viewpager2.adapter.FragmentStateAdapter
        // createFragment makes fresh, never-attached instances here, only to read their classes.
        return (0 until adapter.itemCount).map { adapter.createFragment(it).javaClass }
    }

    @Test
    fun firstOpenShowsLanguageAgeThenIntrosThenMood() {
        prefs.firstOpenApp = true
        val activity = startSplash()
        assertEquals(View.VISIBLE, activity.pager.visibility)
        assertEquals(
            listOf(ChooseLanguageFragment::class.java, AgeDialog::class.java, IntroFragment::class.java, Intro2Fragment::class.java,
                Intro3Fragment::class.java, IntroMoodFragment::class.java),
            pageClasses(activity)
        )
    }

    @Test
    fun inAMoreAdsCountryTheFullScreenAdPagesFollowTheFirstTwoIntros() {
        prefs.firstOpenApp = true
        // The country lookup fails, so the start keeps the stored country.
        prefs.country = "TR"
        // This path gives no lookup answer, so the stored country decides the page order: eight
        // pages instead of six.
        ConfigManager.ipInfoUrl = content + "no-such-service"
        assertEquals(
            listOf(
                ChooseLanguageFragment::class.java, AgeDialog::class.java, IntroFragment::class.java, NativeFullScreenFragment::class.java,
                Intro2Fragment::class.java, NativeFullScreen2Fragment::class.java, Intro3Fragment::class.java, IntroMoodFragment::class.java
            ),
            pageClasses(startSplash())
        )
    }

    @Test
    fun ageGateAsksForAnAgeThenStoresItAndMovesOn() {
        prefs.firstOpenApp = true
        val activity = startSplash()
        // The age gate follows the language page.
        activity.pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val age = DataBindingUtil.getBinding<ScrollFormBinding>(activity.page(OnboardingScreen.AgeScreen).requireView())!!
        // Each of the six answers is labelled, and the "pick an age" prompt waits for a tap on Next.
        assertEquals("Prefer not to say", age.priceText.text.toString())
        // Pressing Next with no answer chosen leaves the pager on page 1 and ageUser empty.
        assertEquals(View.GONE, age.actionsLayout.visibility)
        age.categoryText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.pager.currentItem)
        assertEquals("", prefs.ageUser)

        age.authorText.performClick()
        // 600 ms is past the 500 ms double-tap guard, so the following Next tap is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        age.categoryText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, activity.pager.currentItem)
        // The answer tapped on authorText is stored as "1824".
        assertEquals("1824", prefs.ageUser)
    }

    @Test
    fun languagePageSavesTheChosenLanguageOnNext() {
        prefs.firstOpenApp = true
        session.setRemoteConfigApplied(true)
        val activity = startSplash()
        assertEquals(ChooseLanguageFragment::class.java, pageClasses(activity).first())
        val language = DataBindingUtil.getBinding<AbstractRecyclerBinding>(activity.page(OnboardingScreen.WebScreen).requireView())!!
        // Without a measured layout the list has no view holders and `!!` throws.
        language.recyclerView.measure(0, 0)
        language.recyclerView.layout(0, 0, 1080, 1920)
        // The device language (en) leads the priority order: English, English (alt), then Spanish.
        language.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        language.titleView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("es", prefs.languageCode)
        // The chosen code goes both to the preferences and to the billing presenter's own store.
        assertEquals("es", BillingPresenter.getOrCreate(app).languageCode)
        // Next moves to page 1, the age gate.
        assertEquals(1, activity.pager.currentItem)
    }
}
