package com.raltavo.entertainment.freeringtone.ui.detail

import android.animation.ValueAnimator
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.audiofocus.RingtonePlayer
import app.di.NetworkModule
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.repository.RingtoneRepository
import com.raltavo.entertainment.freeringtone.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Back from a ringtone's detail to the home list it was opened from (TestMainApplication's graph). */
@RunWith(RobolectricTestRunner::class)
class DetailBackTest {
    private val main get() = MainApplication.getInstance()

    @Before
    fun online() {
        val cm = main.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // As in DetailScreenTest: the detail's ripple repeats until a download; animator scale off.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        var rounds = 0
        while (!done() && System.currentTimeMillis() < end && rounds++ < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** One main-looper task at a time, the clock a millisecond on when none is due (the player's thread keeps time by it). */
    private fun stepUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            if (looper.isIdle) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(1))
                Thread.sleep(1)
            } else {
                looper.runOneTask()
            }
        }
    }

    private fun loadHomeLists(): List<Ringtone> {
        val repo = RingtoneRepository("mobile-id", NetworkModule.provideApiClient(), main.preferencesHelper,
            main.homeViewModel, main.commonInfoConfig, main)
        val session = main.homeViewModel
        runBlocking {
            repo.fetchHomePage(false) { session.homePage.value = it }
            if (session.homePage.value?.ringtones.isNullOrEmpty()) repo.fetchHomeRingtoneInfo { session.ringtoneInfo.value = it }
        }
        return session.homePage.value?.ringtones.orEmpty().ifEmpty { session.ringtoneInfo.value!!.ringtones }
    }

    private fun RecyclerView.row(index: Int): RecyclerView.ViewHolder {
        scrollToPosition(index)
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(index)!!
    }

    @Test
    fun afterBackFromADetailTheHomeListStillPlaysARow() {
        val ringtones = loadHomeLists()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { (home.findViewById<RecyclerView>(R.id.recyclerMiddle)?.adapter?.itemCount ?: 0) > 1 }
        val list = home.findViewById<RecyclerView>(R.id.recyclerMiddle)
        // The clicks are debounced against the boot clock, which starts near zero here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.row(1).itemView.performClick()
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val fragment = { detail.supportFragmentManager.findFragmentByTag(DetailActivity.TAG_DETAIL) as DetailFragment? }
        idleUntil { fragment()?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val player = fragment()!!.ringtonePlayer

        detail.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(true, detail.isFinishing)

        list.row(0).itemView.findViewById<android.view.View>(R.id.playOrPauseBtn).performClick()
        stepUntil { player.getState() == RingtonePlayer.PlayState.PLAY }
        assertEquals(RingtonePlayer.PlayState.PLAY, player.getState())
        assertEquals(ringtones[0].id, player.getCurrentRingtone()?.id)
    }
}
