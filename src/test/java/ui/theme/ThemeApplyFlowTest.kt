package ui.theme

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.provider.MediaStore
import app.config2.ConfigBuilder
import app.di.NetworkModule
import app.di.PersistenceModule
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig
import app.util.AppUtils
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.ThemeDownloadEntity
import com.raltavo.entertainment.freeringtone.data.repository.ThemeApplyRepository
import com.raltavo.entertainment.freeringtone.data.repository.ThemeRepository
import contentserver.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
class ThemeApplyFlowTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer()

    @Before
    fun start() {
        val url = server.start().url
        AppConfig.useApiServer(url)
        ConfigBuilder.setAssetUrl(url)
        // Robolectric has no media provider; the device's MediaStore stands in the test.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        // Robolectric's active network lacks the internet capability that a connected phone's has.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aThemeOfTheListIsDownloadedIntoDownloadsAndApplied() {
        val preferences = AppPreferencesHelper(app).also { app.preferencesHelper = it }
        val themes = ThemeRepository(app, "device-1", NetworkModule.provideApiClient(), preferences, HomeViewModel(), preferences, Dispatchers.IO)
        val applier = ThemeApplyRepository(app, NetworkModule.provideApiClient(), PersistenceModule().provideAppDatabase(app).themeDownloadDao())
        val viewModel = ThemeViewModel(themes, applier, HomeViewModel(), preferences)
        val theme = runBlocking { themes.getThemeCollectionPage(offset = 0, limit = 10) }.data.first().themes.first()

        var downloaded: ThemeDownloadEntity? = null
        viewModel.getDownloadedThemeLiveData().observeForever { downloaded = it }
        viewModel.getFailureLiveData().observeForever { throw AssertionError("download failed: ${it.state}/${it.failReason}") }
        viewModel.downloadTheme(theme, AppUtils.getAspectRatio(app))
        repeat(200) { if (downloaded == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } }
        val entity = downloaded ?: throw AssertionError("the download did not end")
        assertEquals(theme.id, entity.themeId)
        assertTrue(entity.localVideoPath, entity.localVideoPath.startsWith("content://media/"))
        assertTrue(viewModel.isThemeDownloaded(entity))
        val video = app.contentResolver.openInputStream(android.net.Uri.parse(entity.localVideoPath))!!.use { it.readBytes() }
        assertTrue(video.isNotEmpty())

        viewModel.markThemeApplied(entity.themeId)
        var applied: ThemeDownloadEntity? = null
        repeat(100) { if (applied == null) { applied = runBlocking { applier.getAppliedTheme() }; Thread.sleep(20) } }
        assertEquals(theme.id, applied?.themeId)
    }
}
