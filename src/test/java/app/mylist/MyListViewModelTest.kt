/*
 * Checks that MyListViewModel reads favourites and downloads through ProfileRepository from a Room
 * database held in memory, and copies each list into the shared HomeViewModel. load builds a new
 * view model on each call and then polls, running the main looper, until ringtones is set and
 * loading is false, giving up after 10 s.
 */
package app.mylist

import android.os.Looper
import androidx.room.Room
import app.prefs2.AppPreferencesHelper
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import profile.ProfileRepository

@RunWith(RobolectricTestRunner::class)
class MyListViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the test insert and read on its own thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    private val session = HomeViewModel()

    @After
    fun close() = db.close()

    private fun load(type: Int): List<Ringtone> {
        val viewModel = MyListViewModel(ProfileRepository(db.ringtoneDao(), session), AppPreferencesHelper(app), session)
        viewModel.fetchRingTone(type)
        val end = System.currentTimeMillis() + 10_000
        // The loop waits for both a value and loading == false. When the 10 s deadline passes it
        // ends anyway, and the caller gets the current value, or an empty list when it is null.
        while ((viewModel.ringtones.value == null || viewModel.loading.value != false) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return viewModel.ringtones.value.orEmpty()
    }

    @Test
    fun myListShowsTheFavouritesAndTheDownloadsFromTheAppDatabase() {
        runBlocking {
            // r1 is a favourite, and r2 is an offline ringtone with a local path; each load type
            // must pick only its own ringtone.
            db.ringtoneDao().insertRingtone(Ringtone(id = "r1", name = "Bells", url = "http://host/r1.mp3", favorite = 1))
            db.ringtoneDao().insertRingtone(Ringtone(id = "r2", name = "Drums", path = "/files/r2.mp3", onlineRing = 0))
        }
        val favourites = load(1)
        assertEquals(listOf("r1"), favourites.map { it.id })
        // The session keeps the lists the screen falls back to when a later load comes back empty.
        assertEquals(favourites, session.favoriteRingtones)

        // Type 0 selects the downloads and type 1 the favourites, as the assertions show.
        val downloads = load(0)
        assertEquals(listOf("r2"), downloads.map { it.id })
        assertEquals(downloads, session.downloadedRingtones)
    }
}
