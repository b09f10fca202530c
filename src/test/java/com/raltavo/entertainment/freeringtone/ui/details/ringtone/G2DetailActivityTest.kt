/*
 * Tests DetailActivity and its DetailRingtoneFragment. They take their list, position and search
 * key from the StateDetail held by the application's homeViewModel, not from the intent. Each test
 * fetches ringtone lists synchronously through RingtoneApi and ServerConfig.buildSearchUrl and
 * stores them in that state before building the activity. Other tests cover the offline download
 * message, the static mListData cache of lists, replay and the countdown after a clip ends, and a
 * reward update against an in-memory Room database.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.os.Looper
import android.widget.TextView
import androidx.media3.common.Player
import androidx.room.Room
import app.di.NetworkModule
import app.ringtone.dao.findById
import app.ringtone.dao.insert
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import com.raltavo.entertainment.freeringtone.data.db.AppDatabase
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.data.model.ScreenType
import com.raltavo.entertainment.freeringtone.data.model.StateDetail
import com.raltavo.entertainment.freeringtone.deviceOnline
import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import network.RingtoneApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The earlier app version's ringtone detail, opened from its intent on the list a list screen left in the session. */
@RunWith(RobolectricTestRunner::class)
class G2DetailActivityTest {
    /**
     * A getter, so every use calls MainApplication.getInstance() again instead of holding one
     * instance.
     */
    private val app get() = MainApplication.getInstance()

    @Test
    fun opensAtThePlaceTheSessionHoldsAndShowsThatRingtone() {
        deviceOnline(app)
        // A search list from the content stand-in, through the earlier version's API, as its search screen loads it.
        val list = RingtoneApi(NetworkModule.provideApiClient()).searchRingtones(ServerConfig.buildSearchUrl("piano"))
            .blockingGet().data
        // More than two items are needed because the state opens the detail at index 2.
        assertTrue(list.size > 2)
        // Position 2 selects list[2], whose name the title view must show.
        app.homeViewModel.stateDetail = StateDetail(list, 2, ScreenType.SEARCH, "piano")

        val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The fragment is found by its "DetailFragment" tag; the cast fails the test if a fragment
        // of another type is there.
        val fragment = activity.supportFragmentManager.findFragmentByTag("DetailFragment") as DetailRingtoneFragment
        assertEquals(list[2].name, fragment.requireView().findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test
    fun offlineTheDownloadButtonSaysThereIsNoConnection() {
        val list = RingtoneApi(NetworkModule.provideApiClient()).searchRingtones(ServerConfig.buildSearchUrl("piano"))
            .blockingGet().data
        app.homeViewModel.stateDetail = StateDetail(list, 0, ScreenType.SEARCH, "piano")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Empty NetworkCapabilities leave the active network without internet capability, so
        // tapping download must end in the no_internet toast.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val fragment = activity.supportFragmentManager.findFragmentByTag("DetailFragment") as DetailRingtoneFragment
        fragment.requireView().findViewById<View>(R.id.downloadBtn).performClick()
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aListAlreadyStoredKeepsItsKeyAndPastTwoListsTheOldOnesAreDropped() {
        deviceOnline(app)
        // mListData is static, so it is cleared first to keep lists from earlier tests out of the
        // counts.
        DetailRingtoneFragment.mListData.clear()
        val api = RingtoneApi(NetworkModule.provideApiClient())
        val lists = listOf("piano", "calm", "bells", "drums").map {
            api.searchRingtones(ServerConfig.buildSearchUrl(it)).blockingGet().data
        }
        fun open(list: List<RingtoneModel>) {
            app.homeViewModel.stateDetail = StateDetail(list, 0, ScreenType.SEARCH, "")
            Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java)).setup()
            // A new list is keyed by the time in ms: the next one opens a moment later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        }

        open(lists[0])
        // Opening the same list again adds no entry, so the size stays at 1.
        open(lists[0])
        assertEquals(1, DetailRingtoneFragment.mListData.size)
        open(lists[1])
        open(lists[2])
        // After lists 0, 1 and 2, three entries are held. Opening a fourth list leaves only
        // lists[3], so the older entries were all dropped.
        assertEquals(3, DetailRingtoneFragment.mListData.size)
        open(lists[3])
        assertEquals(listOf(lists[3]), DetailRingtoneFragment.mListData.values.toList())
    }

    @Test
    fun aClipThatEndedPlaysAgainFromItsStartOnPlay() {
        deviceOnline(app)
        val list = RingtoneApi(NetworkModule.provideApiClient()).searchRingtones(ServerConfig.buildSearchUrl("piano"))
            .blockingGet().data
        // the last ringtone: no next one to count down to
        app.homeViewModel.stateDetail = StateDetail(list, list.size - 1, ScreenType.SEARCH, "piano")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java))
            .setup().get()
        val player = RingtonePlayer.getInstance()
        fun idleUntil(done: () -> Boolean) {
            // the engine's own thread keeps time by the main looper's clock
            for (i in 0 until 600) {
                if (done()) return
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(5)
            }
        }
        // Waits up to 600 rounds of 100 ms of looper time, 60 s in all, for the clip to reach
        // STATE_ENDED.
        idleUntil { player.mediaPlayer?.playerOf?.playbackState == Player.STATE_ENDED }

        val fragment = activity.supportFragmentManager.findFragmentByTag("DetailFragment") as DetailRingtoneFragment
        fragment.requireView().findViewById<View>(R.id.imgPlayPause).performClick()
        // Tapping play on an ended clip must first reset the position to 0; the next wait then
        // checks that playback resumes.
        assertEquals(0L, player.currentDuration)
        idleUntil { player.isPlaying }
        assertTrue(player.isPlaying)
    }

    @Test
    fun aClipThatEndedWithOneAfterItShowsTheSecondsCountedDownToTheNext() {
        deviceOnline(app)
        val list = RingtoneApi(NetworkModule.provideApiClient()).searchRingtones(ServerConfig.buildSearchUrl("piano"))
            .blockingGet().data
        app.homeViewModel.stateDetail = StateDetail(list, 0, ScreenType.SEARCH, "piano")
        val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(app, DetailActivity::class.java))
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("DetailFragment") as DetailRingtoneFragment

        // the player's report that the clip ended (the engine under the earlier version's player hands it on to no one)
        fragment.viewModel.adapter.onComplete()
        shadowOf(Looper.getMainLooper()).idle()

        val seconds = activity.findViewById<TextView>(R.id.second_time_tv)
        assertEquals(View.VISIBLE, seconds.visibility)
        // The countdown text must parse as a positive whole number of seconds.
        assertTrue(seconds.text.toString().toInt() > 0)
    }

    @Test
    fun aRewardEarnedForAStoredFavouriteKeepsItsRow() {
        // allowMainThreadQueries lets the test call the DAO directly on its own thread.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = DetailRingtoneViewModel(RingtoneApi(NetworkModule.provideApiClient()), app.localStorage, db, app.homeViewModel)
        val ring = RingtoneModel().apply { id = "r1"; name = "Piano"; isFavorite = true }
        db.ringtoneDao().insert(ring)
        viewModel.adapter.addData(listOf(ring))
        // Routing io() to the trampoline runs the update synchronously inside updateRewardAd(0),
        // so the row can be checked right after. Resetting in finally keeps the override out of
        // other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        try {
            viewModel.updateRewardAd(0)
        } finally {
            RxJavaPlugins.reset()
        }
        // The stored favourite flag of "r1" must still be true after the reward update.
        assertEquals(true, db.ringtoneDao().findById("r1")?.isFavorite)
    }
}
