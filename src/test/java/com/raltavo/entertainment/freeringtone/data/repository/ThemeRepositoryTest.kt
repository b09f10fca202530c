package com.raltavo.entertainment.freeringtone.data.repository

import app.config2.ConfigBuilder
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import contentserver.ContentServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ThemeRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer()
    private lateinit var repository: ThemeRepository

    @Before
    fun start() {
        val url = server.start().url
        // The API and asset URLs both point at the local content server before the repository is
        // built.
        AppConfig.useApiServer(url)
        ConfigBuilder.setAssetUrl(url)
        val preferences = AppPreferencesHelper(app)
        app.preferencesHelper = preferences
        repository = ThemeRepository(app, "device-1", NetworkModule.provideApiClient(), preferences, HomeViewModel(), preferences, Dispatchers.IO)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theHomeThemeListLoadsFromTheServerInPages() = runBlocking {
        // Paging is by offset and limit: 10 themes, then the remaining 2 at offset 10, so the
        // served list holds 12.
        val first = repository.getThemeHomePage(offset = 0, limit = 10)
        assertEquals("ok", first.message)
        assertEquals(10, first.data.size)
        assertEquals("Neon call 1", first.data[0].name)
        assertEquals(2, repository.getThemeHomePage(offset = 10, limit = 10).data.size)
    }

    @Test
    fun withTheServerDownTheFirstPagesComeFromTheBundledAsset() = runBlocking {
        // Nothing listens on port 1, so every request fails.
        ConfigBuilder.setAssetUrl("http://127.0.0.1:1/")
        // The URLs change after the repository was built; the test depends on them being read
        // again at each request.
        AppConfig.useApiServer("http://127.0.0.1:1/")
        val home
 = repository.getThemeHomePage(offset = 0, limit = 10)
        // The fallback is told apart by its message, and it gives the 6 bundled themes although 10
        // were asked for.
        assertEquals("Default theme data", home.message)
        assertEquals(6, home.data.size)
        // A hashtag page falls back to the bundled themes of the collection with that hashtag.
        val love = repository.getThemeByHashtagsPage(hashtags = "love", offset = 0, limit = 10)
        assertEquals(listOf("Love call 1", "Love call 2"), love.data.map { it.name })
    }
}
