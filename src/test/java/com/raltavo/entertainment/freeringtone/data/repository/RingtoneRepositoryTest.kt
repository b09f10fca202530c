package com.raltavo.entertainment.freeringtone.data.repository

import app.config2.ConfigManager
import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.RequestRing
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.Manifest

@RunWith(RobolectricTestRunner::class)
class RingtoneRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val server = ContentServer()
    private lateinit var repository: RingtoneRepository

    @Before
    fun start() {
        // Points the API at the local server before the client is built below.
        AppConfig.useApiServer(server.start().url)
        app.preferencesHelper = AppPreferencesHelper(app)
        // Analytics is one per process and stays off if it first starts without these (normal) permissions.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        app.homeViewModel = HomeViewModel()
        repository = RingtoneRepository(
            "device-1", NetworkModule.provideApiClient(), app.preferencesHelper, app.homeViewModel,
            ConfigManager(app, EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "device-1"), CommonInfo::class.java), app,
        )
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aHashtagGivesItsRingtones() = runBlocking {
        var names = emptyList<String>()
        repository.fetchRingtonesByHashtag("piano", { list -> names = list.map { it.name } }, { throw AssertionError(it) })
        // Every name the "piano" hashtag returns starts with "Relaxing Piano".
        assertEquals(13, names.size)
        assertTrue(names.toString(), names.all { it.startsWith("Relaxing Piano") })
    }

    @Test
    fun theHomePagesFollowEachOtherToTheLastAndAFailedPageIsAskedAgain() = runBlocking {
        val pages = mutableListOf<HomePage>()
        // Each fetch moves the page counter on. getNextPage gives 0 after the last page, which
        // ends the loop.
        while (repository.getNextPage() > 0) repository.fetchHomePage(true) { pages += it }
        // The stand-in's 75 ringtones in three pages.
        assertEquals(listOf(25, 25, 25), pages.map { it.ringtones!!.size })
        // 75 distinct ids means no ringtone repeats across pages.
        assertEquals(75, pages.flatMap { it.ringtones!! }.map { it.id }.toSet().size)

        // Rewinds to page 2 so that a failed fetch can be observed.
        repository.setCurrentPage(2)
        server.stop()
        var failed: HomePage? = null
        repository.fetchHomePage(true) { failed = it }
        // A failed fetch still calls back, with a page whose ringtones are null.
        assertEquals(null, failed!!.ringtones)
        // The counter does not advance on failure, so the next call asks for page 2 again.
        assertEquals(2, repository.getNextPage())
    }

    @Test
    fun aRequestTheServerRefusesIsAFailure() = runBlocking {
        // A request without a title: the server refuses it.
        val result = repository.submitRequest("en_US", "device-1", "", "app", RequestRing())
        assertTrue(result.isFailure)
        // The failure message starts with the HTTP status.
        assertTrue(result.exceptionOrNull()!!.message!!.startsWith("Server error 400"))
    }
}
