package ui.theme

import android.Manifest
import android.animation.ValueAnimator
import android.app.role.RoleManager
import adunits.AdIdConstants
import app.ads4.ConfigStore2
import app.dialog.VipPromptDialog
import app.util.ClickTracker
import app.util.PermissionChecker
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.robolectric.shadows.ShadowSettings
import android.os.Looper
import app.config2.ConfigBuilder
import app.di.NetworkModule
import app.di.PersistenceModule
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig
import app.util.AppUtils
import app.util.HomeViewModel
import com.tp.inappbilling.ui.IapCallThemeActivity
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.repository.ThemeApplyRepository
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository
import contentserver.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ThemeApplyFlowTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own ContentServer.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer()

    @Before
    fun start() {
        // The API and the assets both point at this one local server, so every request in a test
        // stays on it.
        val url = server.start().url
        AppConfig.useApiServer(url)
        ConfigBuilder.setAssetUrl(url)
        com.raltavo.entertainment.freeringtone.deviceOnline(app)
    }

    @After
    fun stop() = server.stop()

    /**
     * Lazy, so the repositories are first built inside a test, after start() has pointed the
     * config at the server.
     */
    private val themes by lazy {
        val preferences = AppPreferencesHelper(app).also { app.preferencesHelper = it }
        ThemeRepository(app, "device-1", NetworkModule.provideApiClient(), preferences, HomeViewModel(), preferences, Dispatchers.IO)
    }
    private val applier by lazy { ThemeApplyRepository(app, NetworkModule.provideApiClient(), PersistenceModule().provideAppDatabase(app).themeDownloadDao()) }
    /**
     * Arguments run left to right, so building themes sets app.preferencesHelper before it is read
     * here.
     */
    private val viewModel by lazy { ThemeViewModel(themes, applier, HomeViewModel(), app.preferencesHelper) }
    /**
     * Throws if the first page has no collection, or its first collection has no theme.
     */
    private fun firstListedTheme() = runBlocking { themes.getThemeCollectionPage(offset = 0, limit = 10) }.data.first().themes.first()

    @Test
    fun aThemeWhoseVideoIsMissingOnTheHostFailsAndIsNotStored() {
        // Only the path changes, so the host answers 404 for the video; a theme without a url
        // throws here.
        val theme = firstListedTheme().let { it.copy(url = it.url!!.replace("/media/", "/gone/")) }
        var failure: ThemeViewModel.ThemeDownloadFailure? = null
        viewModel.getFailureLiveData().observeForever { failure = it }
        viewModel.downloadTheme(theme, AppUtils.getAspectRatio(app))
        // Polls up to 200 times 20 ms; idling the main looper delivers the LiveData update.
        repeat(200) { if (failure == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        assertEquals("download_fail" to "server_http_error_404", failure?.let { it.state to it.failReason })
        // A failed download must leave nothing stored for the theme.
        assertEquals(null, runBlocking { viewModel.getDownloadedTheme(theme.id) })
    }

    @Test
    fun aThemeOfTheListIsDownloadedIntoDownloadsAndApplied() {
        val theme = firstListedTheme()

        var downloaded: ThemeDownloadEntity? = null
        viewModel.getDownloadedThemeLiveData().observeForever { downloaded = it }
        // Any failure throws on the main looper and fails the test at once.
        viewModel.getFailureLiveData().observeForever { throw AssertionError("download failed: ${it.state}/${it.failReason}") }
        viewModel.downloadTheme(theme, AppUtils.getAspectRatio(app))
        repeat(200) { if (downloaded == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val entity = downloaded ?: throw AssertionError("the download did not end")
        assertEquals(theme.id, entity.themeId)
        // The video goes to shared media storage, so the path is a MediaStore content URI, not a
        // file.
        assertTrue(entity.localVideoPath, entity.localVideoPath.startsWith("content://media/"))
        assertTrue(viewModel.isThemeDownloaded(entity))
        val video = app.contentResolver.openInputStream(android.net.Uri.parse(entity.localVideoPath))!!.use { it.readBytes() }
        assertTrue(video.isNotEmpty())

        viewModel.markThemeApplied(entity.themeId)
        var applied: ThemeDownloadEntity? = null
        // The main looper is not idled here, so this waits only on work off it: up to 100 times 20
        // ms, two seconds.
        repeat(100) { if (applied == null) { applied = runBlocking { applier.getAppliedTheme() }; Thread.sleep(20) } }
        assertEquals(theme.id, applied?.themeId)
    }

    @Test
    fun aThemeOpenedOnTheMainScreenIsDownloadedAndAppliedThroughItsButton() {
        // A free user is asked to watch an ad; without one the download goes on.
        assertEquals("reward_show_fail", downloadAndApplyThroughTheButton())
    }

    @Test
    fun watchingTheOfferedAdToItsEndDownloadsAndAppliesTheTheme() {
        // What the splash sets: consent to ads and the rewarded units (the ad stand-in fills them).
        ConfigStore2.consentGiven = true
        ConfigStore2.setVip(false)
        app.adManager.setAdUnitIds("", "", "", "", "", "", "", AdIdConstants.rewardInterId(), "", "", "", "", "", "")
        try {
            // The reward is earned, and the ad's close goes on with the download.
            assertEquals("success", downloadAndApplyThroughTheButton())
        } finally {
            // Reset even when the assert fails, so other tests start without ad consent.
            ConfigStore2.consentGiven = false
        }
    }

    /** Opens a theme on the main screen, taps its button and the offer's watch answer; returns the tracked download state. */
    private fun downloadAndApplyThroughTheButton(): String {
        // What applying asks of the device: the phone and contacts permissions, the call-screening
        // role and drawing over other apps.
        shadowOf(app).grantPermissions(*PermissionChecker.getRequiredPermissions().toTypedArray(), Manifest.permission.READ_CONTACTS)
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        ShadowSettings.setCanDrawOverlays(true)
        // The device's animator duration scale is off, so the downloading dialog's progress runs out at once.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        val theme = firstListedTheme()

        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.openTheme(theme, "Neon", false)
        val detail = { home.supportFragmentManager.findFragmentByTag("DetailThemeFragment") as DetailThemeFragment? }
        idleUntil { detail()?.view != null && detail()!!.binding.subtitleText.isShown }
        // One second of looper time gets past the click debounce described in the test below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        detail()!!.binding.subtitleText.performClick()
        val offer = { detail()!!.childFragmentManager.findFragmentByTag("DialogWatchAdsUnlockTheme") as VipPromptDialog? }
        idleUntil { offer()?.view != null }
        // The title is the answer that watches the ad.
        offer()!!.binding.titleText.performClick()

        val success = { detail()!!.childFragmentManager.findFragmentByTag("DialogSetThemeSuccess") }
        val applied = { runBlocking { applier.getAppliedTheme() }?.themeId }
        // Waits for both the success dialog and the applied theme read back from the repository.
        idleUntil { success() != null && applied() == theme.id }
        assertNotNull(success())
        assertEquals(theme.id, applied())
        assertTrue(app.preferencesHelper.showIncomingCallTheme)
        // Read after the flow ends, so it holds the last download state tracked.
        return ClickTracker.downloadState
    }

    /**
     * Returns without failing after 20 s of wall time; the caller's next step then fails on a null
     * or an assert.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            // Each pass moves the looper clock 50 ms but sleeps only 10 ms, so looper time runs up
            // to five times faster than wall time; the sleep lets background threads get on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun applyingAThemeAsAnUnpaidUserOffersTheCallThemeVipScreen() {
        val theme = firstListedTheme()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Precondition: a fresh app is not VIP; the steps below expect the unlock prompt.
        assertFalse(main.billingManager.isVipUser)
        // What the theme list does with a tapped theme.
        main.openTheme(theme, "Neon", isTrending = false)
        val detail = { main.supportFragmentManager.findFragmentByTag("DetailThemeFragment") as DetailThemeFragment? }
        idleUntil { detail()?.view != null }
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        detail()!!.binding.subtitleText.performClick()
        val prompt = { detail()!!.childFragmentManager.findFragmentByTag("DialogWatchAdsUnlockTheme") as VipPromptDialog? }
        idleUntil { prompt()?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The frame, not the title, is tapped: this answer opens the call-theme VIP screen instead
        // of an ad.
        prompt()!!.binding.frame.performClick()

        // Null when nothing was started, which fails the next assert.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(IapCallThemeActivity::class.java.name, opened?.component?.className)
        assertEquals("detail_theme", opened.getStringExtra("from_ui"))
        assertTrue(opened.getBooleanExtra("from_user", false))
    }
}
