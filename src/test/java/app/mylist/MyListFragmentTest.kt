package app.mylist

import androidx.room.Room
import app.collection.RingtoneAdapter
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import androidx.databinding.DataBindingUtil
import app.binding2.InfoBinding
import app.dialog.ConfirmFragment
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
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
    /**
     * The browse dependencies read from this test's server.
     */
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
        // Set on the static before the host activity is built, so its fragments get this view
        // model.
        BrowseHostActivity.component = BrowseComponent(deps, mapOf(MyListViewModel::class.java to {
            MyListViewModel(ProfileRepository(db.ringtoneDao(), deps.session), deps.prefs, deps.session)
        }))
        val activity = Robolectric.buildActivity(BrowseHostActivity::class.java).setup().get()
        // Type 1 lists favourites: r1 is one, while r2 is only a download.
        val fragment = MyListFragment.newInstance(1) as MyListFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "my_list").commitNow()
        val list = { (fragment.binding.recyclerView.adapter as RingtoneAdapter).currentList }
        idleUntil { list().isNotEmpty() }

        assertEquals(listOf("r1"), list().map { it.id })
    }

    @Test
    fun aConfirmedDeleteTakesTheRingtoneOutOfMyListAndTheAppDatabase() {
        // The main screen uses the application's own database, not the in-memory one, so the row
        // goes in there.
        val main = MainApplication.getInstance()
        runBlocking { main.ringtoneDao.insertRingtone(Ringtone(id = "r1", name = "Bells", url = "http://host/r1.mp3", favorite = 1)) }
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.showFragment(ui.profile.ProfileFragment(), R.id.mainContainer, true, "profile")
        val profile = { home.supportFragmentManager.findFragmentByTag("profile") as ui.profile.ProfileFragment? }
        idleUntil { profile()?.view != null }
        profile()!!.binding.bottomRowLayout5.performClick()
        val myList = { home.supportFragmentManager.findFragmentByTag("my_list") as MyListFragment? }
        val list = { (myList()?.binding?.recyclerView?.adapter as RingtoneAdapter?)?.currentList.orEmpty() }
        idleUntil { list().isNotEmpty() }
        // Layout is needed before a row's view holder, and its delete button, exist.
        val rows = myList()!!.binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 1920) }

        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.deleteBtn).performClick()
        idleUntil { home.supportFragmentManager.findFragmentByTag("DeleteRingDialog")?.view != null }
        val dialog = home.supportFragmentManager.findFragmentByTag("DeleteRingDialog") as ConfirmFragment
        // In this dialog's layout, subtitleText is the button that confirms the delete.
        DataBindingUtil.getBinding<InfoBinding>(dialog.requireView())!!.subtitleText.performClick()
        idleUntil { list().isEmpty() }

        assertEquals(emptyList<Ringtone>(), list())
        // what the list shows when it opens again
        assertEquals(emptyList<Ringtone>(), runBlocking { main.ringtoneDao.getAllRingtones() })
    }
}
