package com.raltavo.entertainment.freeringtone.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import app.ads2.OnboardingState
import app.ads4.ConfigStore2
import app.binding.OnboardingScreen
import app.binding.ScreenPagerAdapter
import app.config2.ConfigManager
import app.lifecycle.AppLifecycleObserver
import app.lifecycle.NotificationScheduler
import app.prefs2.AppPreferencesHelper
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.tp.tracking.event.AgeUser
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The launcher. It starts the app's start-up loads ([viewModel]: billing, the remote config with
 * the country and the ad config, the more-apps, category and home lists); once the config is in,
 * on the first open it shows the onboarding pages in [pager] (the pages call
 * openNextScreen / goToNextStep / closeNativeFullScreen / finishSplash to move on, onIntroCompleted
 * to end); otherwise, and after the onboarding, it opens MainActivity and finishes.
 */
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity<ViewDataBinding, SplashViewModel>() {

    @Inject
    lateinit var appPreferences: AppPreferencesHelper

    @Inject
    lateinit var configManager: ConfigManager<CommonInfo>

    @Inject
    lateinit var appLifecycleObserver: AppLifecycleObserver

    /**
     * Created lazily on first use, which is in onCreate after injection has run.
     */
    val viewModel: SplashViewModel by viewModels()

    private lateinit var pager: ViewPager2

    /**
     * Keeps openMain to one launch, whichever path reaches it first.
     */
    private var mainOpened = false

    override fun getLayoutId(): Int = R.layout.activity_splash

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens inside super.onCreate, so the @Inject fields are usable only after
        // this line.
        super.onCreate(savedInstanceState)
        pager = findViewById(R.id.onboardingPager)
        // Swiping is off: each page decides when the user may go on.
        pager.isUserInputEnabled = false
        // The app-wide observer follows the process for the rest of its life (a repeated add is ignored).
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        viewModel.initBillManager()
        // Each open plans the reminders again (they open the app here).
        NotificationScheduler.scheduleNotifyWhenOpenApp(this, SplashActivity::class.java, billingManager)
        // Only the config load gates start-up, through the config-loaded event below; the other
        // loads are not awaited.
        viewModel.loadConfig()
        viewModel.getMoreApp()
        viewModel.fetchCategoryList()
        viewModel.fetchHomeRingtone()
        // The onboarding pages depend on the fetched config: they are built once it is in.
        appSession.getConfigLoadedEvent().observe(this) { loaded ->
            if (!loaded || pager.adapter != null) return@observe
            // A set adapter marks this step as done, so later config events neither rebuild the
            // pages nor ask for consent again.
            pager.adapter = ScreenPagerAdapter(this, onboardingScreens(), ::openNextScreen, ::onAgeSelected)
            // The next screen waits for the consent answer, so ConfigStore2.consentGiven is set
            // before any page or the main screen shows.
            gatherConsent(::onStartupReady)
        }
    }

    /**
     * Asks Google's consent service whether ads may be requested, showing its consent form where one
     * is required; the answer goes to ConfigStore2.consentGiven, which the ad loaders read. [onDone]
     * runs once it is known.
     */
    private fun gatherConsent(onDone: () -> Unit) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Both the success and the error path end here, so start-up goes on even when the consent
        // update fails; ads then follow canRequestAds().
        val done = {
            ConfigStore2.consentGiven = consentInformation.canRequestAds()
            onDone()
        }
        // The form callback runs whether a form was shown, not needed or failed; its error
        // argument is ignored.
        consentInformation.requestConsentInfoUpdate(this, ConsentRequestParameters.Builder().build(), {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { done() }
        }, { done() })
    }

    /** Runs once the start-up work is done: the onboarding on the first open, else the main screen. */
    private fun onStartupReady() {
        // firstOpenApp turns false here only through onIntroCompleted(true); until then the
        // onboarding shows on every launch.
        if (appPreferences.firstOpenApp && pager.adapter != null) {
            showOnboarding()
        } else {
            openMain()
        }
    }

    private fun showOnboarding() {
        // The splash content is hidden so the pager takes the screen; the first page shows without
        // an animation.
        findViewById<View>(R.id.splashContent).visibility = View.GONE
        pager.visibility = View.VISIBLE
        pager.setCurrentItem(0, false)
    }

    /** Moves the onboarding on by one page; past the last page the onboarding is complete. */
    fun openNextScreen() {
        // Without an adapter the count is 0, so any step completes the onboarding.
        val count = pager.adapter?.itemCount ?: 0
        // Example: 6 pages (indexes 0 to 5); on index 4 it moves to 5, on index 5 the onboarding
        // completes.
        if (pager.currentItem + 1 < count) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        } else {
            onIntroCompleted(true)
        }
    }

    /**
     * The pages call this name; it is the same step as openNextScreen.
     */
    fun goToNextStep() = openNextScreen()

    /** The native full-screen ad page closes by moving past it. */
    fun closeNativeFullScreen() = openNextScreen()

    /** The intro pages are done: on to the next page (past the last, the onboarding is complete). */
    fun finishSplash() = openNextScreen()

    /** A completed onboarding is not shown again; either way the main screen opens. */
    fun onIntroCompleted(completed: Boolean) {
        // An incomplete onboarding leaves firstOpenApp set, so it shows again on the next launch.
        if (completed) appPreferences.firstOpenApp = false
        openMain()
    }

    /**
     * The onboarding pages in order: the language page while the session supports it, the age gate,
     * the three intro pages and the mood page; in the more-ads onboarding (the user's country is in
     * the config's countryMoreAdsOnboarding list) a full-screen ad page follows the first and the
     * second intro page.
     */
    private fun onboardingScreens(): List<OnboardingScreen> {
        // The config holds a comma-separated list; spaces around entries are trimmed, so "A, B"
        // matches "A" and "B". Matching is exact and case-sensitive.
        val moreAdsCountries = configManager.getConfig().countryMoreAdsOnboarding.split(",").map { it.trim() }
        // Kept on the session so other screens can read which onboarding runs.
        appSession.connectionState =
            if (appPreferences.country in moreAdsCountries) OnboardingState.MoreAdsOnboarding else OnboardingState.Default
        val moreAds = appSession.connectionState == OnboardingState.MoreAdsOnboarding
        // listOfNotNull drops the pages whose condition is false and keeps the others in order: 5
        // pages at least, 8 at most.
        return listOfNotNull(
            OnboardingScreen.WebScreen.takeIf { appSession.isSupportLanguageScreen() },
            OnboardingScreen.AgeScreen,
            OnboardingScreen.PermissionScreen,
            OnboardingScreen.PrivacyScreen.takeIf { moreAds },
            OnboardingScreen.NotificationScreen,
            OnboardingScreen.ConsentScreen.takeIf { moreAds },
            OnboardingScreen.ContactsScreen,
            OnboardingScreen.FinishScreen,
        )
    }

    /** The age gate's answer is stored (prefs and tracking), then the next page shows. */
    private fun onAgeSelected(ageUser: AgeUser) {
        // Stored as text, not as the enum.
        appPreferences.ageUser = ageUser.value.toString()
        eventTracker.setAgeUser(ageUser)
        openNextScreen()
    }

    private fun openMain() {
        // isFinishing also covers the activity having been closed meanwhile.
        if (mainOpened || isFinishing) return
        mainOpened = true
        // The launch intent's extras, for example from a reminder, are passed on; without extras
        // an empty bundle goes.
        startActivity(Intent(this, MainActivity::class.java).putExtras(intent?.extras ?: Bundle()))
        // Finishing removes the launcher from the back stack, so back from the main screen does
        // not return here.
        finish()
    }
}
