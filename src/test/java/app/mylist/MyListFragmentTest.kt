package app.mylist

import androidx.room.Room
import app.collection.RingtoneAdapter
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import profile.ProfileRepository
import ui.category.detail.BrowseComponent
import ui.category.detail.BrowseDeps
import ui.category.detail.BrowseHostActivity
import ui.category.detail.idleUntil

@RunWith(RobolectricTestRunner::class)
class MyListFragmentTest {
    private val server = ContentServer().start()
    private val deps = BrowseDeps(server.url)
    private val db = Room.inMemoryDatabaseBuilder(deps.app, AppDatabase::class.java).allowMainThreadQueries().build()

    @After
    fun stop() {
        server.stop()
        db.close()
    }

    @Test
    fun myFavouritesShowTheFavouriteRingtonesOfTheAppDatabase() {
        runBlocking {
            db.ringtoneDao().insertRingtone(Ringtone(id = "r1", name = "Bells", url = "http://host/r1.mp3", favorite = 1))
            db.ringtoneDao().insertRingtone(Ringtone(id = "r2", name = "Drums", path = "/files/r2.mp3", onlineRing = 0))
        }
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(MyListViewModel::class.java to {
            MyListViewModel(ProfileRepository(db.ringtoneDao(), deps.session), deps.prefs, deps.session)
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        val fragment = MyListFragment.newInstance(1) as MyListFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "my_list").commitNow()
        val list = { (fragment.binding.recyclerView.adapter as RingtoneAdapter).currentList }
        idleUntil { list().isNotEmpty() }

        assertEquals(listOf("r1"), list().map { it.id })
    }
}
