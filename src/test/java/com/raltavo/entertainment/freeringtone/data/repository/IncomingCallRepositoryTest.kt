package com.raltavo.entertainment.freeringtone.data.repository

import android.app.Application
import androidx.room.Room
import app.di.NetworkModule
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IncomingCallRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val repository = IncomingCallRepository(app, ThemeApplyRepository(app, NetworkModule.provideApiClient(), db.themeDownloadDao()))

    @After
    fun close() = db.close()

    @Test
    fun withoutContactsPermissionTheCallerIsShownByNumber() = runBlocking {
        // Without contacts permission the trimmed number serves as both name and number, and false
        // marks it as not a contact.
        assertEquals(CallerDisplayInfo("+1 555 0100", "+1 555 0100", false), repository.resolveCallerDisplay("  +1 555 0100 "))
        // A blank number trims to empty strings, not null.
        assertEquals(CallerDisplayInfo("", "", false), repository.resolveCallerDisplay("   "))
        // A new database has no applied theme.
        assertNull(repository.getAppliedTheme())
    }
}
