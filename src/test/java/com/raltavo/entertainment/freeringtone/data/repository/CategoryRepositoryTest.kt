package com.raltavo.entertainment.freeringtone.data.repository

import app.di.NetworkModule
import app.prefs2.AppPreferencesHelper
import app.util.AppConfig
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CategoryRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    // Categories of 50 ringtones: two pages of 40.
    private val server = ContentServer(perCategory = 50)
    private val session = HomeViewModel()
    private lateinit var repository: CategoryRepository

    @Before
    fun start() {
        // Points the API at the local server before the repository's client is built below.
        AppConfig.useApiServer(server.start().url)
        app.preferencesHelper = AppPreferencesHelper(app)
        // The application and the repository share this session, which keeps the fetched
        // categories.
        app.homeViewModel = session
        repository = CategoryRepository("device-1", NetworkModule.provideApiClient(), app.preferencesHelper, session)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun categoriesComeFromTheServerOnceThenFromTheSession() = runBlocking {
        var names = emptyList<String>()
        repository.fetchCategory({ list -> names = list.map { it.name } }, { throw AssertionError(it) })
        assertEquals(listOf("Relaxing", "Funny", "Classic"), names)

        // With the server down the same names arrive, so the second fetch comes from the session,
        // not the network.
        server.stop()
        names = emptyList()
        repository.fetchCategory({ list -> names = list.map { it.name } }, { throw AssertionError(it) })
        assertEquals(listOf("Relaxing", "Funny", "Classic"), names)
    }

    @Test
    fun aCategoryPagesByFortyNewestFirst() = runBlocking {
        var page1 = emptyList<Ringtone>()
        var more = true
        // Pages start at 1. hasNext tells whether another page follows.
        repository.fetchRingtoneByCategory("2", 1, { list, hasNext -> page1 = list; more = hasNext }, { throw AssertionError(it) })
        assertEquals(40, page1.size)
        assertTrue(more)
        // Each page is sorted by createdDate, newest first.
        assertEquals(page1.sortedByDescending { it.createdDate }, page1)

        var page2 = emptyList<Ringtone>()
        repository.fetchRingtoneByCategory("2", 2, { list, hasNext -> page2 = list; more = hasNext }, { throw AssertionError(it) })
        // 50 = 40 + 10. The second page holds the rest, and hasNext turns false.
        assertEquals(10, page2.size)
        assertFalse(more)
        // 50 distinct ids means no ringtone is on both pages.
        assertEquals(50, (page1 + page2).map { it.id }.toSet().size)
    }

    @Test
    fun anUnknownCategoryReportsTheServerError() = runBlocking {
        val errors = mutableListOf<String>()
        // An unknown category goes only to the error callback, with a message that starts with the
        // HTTP status.
        repository.fetchRingtoneByCategory("99", 1, { _, _ -> throw AssertionError("no list expected") }, { errors += it })
        assertTrue(errors.single(), errors.single().startsWith("Server error 404"))
    }
}
