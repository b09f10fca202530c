/*
 * Plays ringtones from a local ContentServer through a RingtonePlayer built by hand with the
 * objects the application would get from its dependency graph. The callback turns each player
 * event into a word in events. awaitEvent advances both the main looper and real time until the
 * wanted word appears, because the engine works on its own thread. tearDown stops the player and
 * the server and empties the shared ring storage.
 */
package app.audiofocus

import android.os.Looper
import app.config2.ConfigBuilder
import app.config2.ConfigManager
import app.prefs.RingtoneUrls
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.model.CommonInfo
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import com.tp.tracking.event.StatusType
import contentserver.ContentServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RingtonePlayerTest {
    private val server = ContentServer().start()
    private val app = MainApplication.getInstance()
    private val session = HomeViewModel()
    private val preferences = AppPreferencesHelper(app)
    private val tracker = EventTracker(app, ContentType.DATA_SITE, ContentGroupType.CATEGORY, "app-id", "mobile-id")
    /**
     * The application's fields are assigned inside this initialiser, so they are set before the
     * player is constructed.
     */
    private val player = run {
        // what the DI graph hands the application
        app.homeViewModel = session
        app.preferencesHelper = preferences
        app.commonInfoConfig = ConfigManager(app, tracker, CommonInfo::class.java)
        RingtonePlayer(tracker, session, preferences)
    }
    private val events = mutableListOf<String>()
    private val callback = object : PlayerCallback {
        override fun onStart() { events += "playing" }
        override fun onRingtoneChanged(ringName: String?) { events += "title $ringName" }
        override fun onPlay() { events += "resumed" }
        override fun onProgress(progress: Int) {}
        override fun onBufferCount(count: Int) { events += "count $count" }
        override fun onSeekStart() {}
        override fun onAudioFocusChanged(gainFocus: Boolean) {}
        override fun onStop() { events += "reset" }
        override fun onDestroy() { events += "failed" }
        override fun onPauseRingtone(isComplete: Boolean) { events += "paused" }
        override fun onComplete() { events += "complete" }
        override fun onPrepared() { events += "prepared" }
    }

    @After
    fun tearDown() {
        player.stopPlayer(true)
        server.stop()
        // The retry moved the process-wide ring storage to the backup one; later tests start with
        // a new process's (none).
        RingtoneUrls.getInstance().setStorage("")
    }

    /**
     * Builds an absolute url on the server; the backup-storage test passes a relative path
     * instead.
     */
    private fun ringtone(path: String) = Ringtone(id = "c1-r01", name = "Relaxing Piano 1", url = server.url + path)

    /** Runs the main looper while the player's own thread works, until [event] arrives. */
    private fun awaitEvent(event: String) {
        // the engine's own thread keeps time by the main looper's clock (load retries wait seconds)
        for (i in 0 until 600) {
            if (event in events) return
            // Each round moves the looper clock on by 100 ms, so 600 rounds cover 60 s of player
            // time. The short sleep gives the engine's thread real time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        // The message lists every event received, to show how far playback got.
        throw AssertionError("no $event in $events")
    }

    @Test
    fun playsTheStandInsClipAndPausesOnToggle() {
        val ring = ringtone("audio/c1-r01.wav")
        player.playList(listOf(ring), ring, callback, StatusType.OK)
        awaitEvent("prepared")
        // The title event arrives before any other, ahead of prepared.
        assertEquals("title Relaxing Piano 1", events.first())
        assertTrue(player.isCurrentRingtone(ring))
        assertTrue(player.getDuration() > 0)
        assertEquals(RingtonePlayer.PlayState.PLAY, player.getState())

        player.togglePlayPause()
        // The pause state and event are checked at once, without running the looper.
        assertEquals(RingtonePlayer.PlayState.PAUSE, player.getState())
        assertTrue("paused" in events)
        assertFalse(player.isPlaying())
    }

    @Test
    fun aClipPlayedToItsEndInTheDetailCountsDownThenTakesPlaysAgain() {
        val ring = ringtone("audio/c1-r01.wav")
        player.playList(listOf(ring), ring, callback, StatusType.OK)
        awaitEvent("complete")
        awaitEvent("count 1")
        // Two more seconds of looper time let the countdown run out before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // the detail's play button ignores taps while the player counts down
        assertFalse(player.isCountingDown())
        assertEquals(RingtonePlayer.PlayState.COMPLETE, player.getState())
    }

    @Test
    fun aFailedPlayIsRetriedOnceFromTheBackupStorageThenReported() {
        // The backup storage lacks the file as well, so the retry also fails.
        ConfigBuilder.setCdnUrl(server.url + "missing/")
        val ring = ringtone("audio/none.mp3")
        player.playList(listOf(ring), ring, callback, StatusType.OK)
        awaitEvent("failed")
        // the first error retried from the backup storage; the second one stopped the player
        assertEquals(RingtonePlayer.PlayState.RESET, player.getState())
        // The ringtone keeps the backup storage it was retried from.
        assertEquals(server.url + "missing/", ring.ringStorage)
        // After the second failure the player no longer holds a current ringtone.
        assertEquals(null, player.getCurrentRingtone())
    }

    @Test
    fun theRetryFromTheBackupStoragePlaysTheRingtonesPathThere() {
        // The ring storage lost the clip; the backup storage (the CDN) holds it at the same path.
        RingtoneUrls.getInstance().setStorage(server.url + "gone/")
        ConfigBuilder.setCdnUrl(server.url)
        // A relative url, so where it is fetched from depends on the ring storage, here the gone/
        // folder that lacks the clip.
        val ring = Ringtone(id = "c1-r01", name = "Relaxing Piano 1", url = "audio/c1-r01.wav")
        player.playList(listOf(ring), ring, callback, StatusType.OK)
        awaitEvent("prepared")
        assertFalse("failed" in events)
        // The retry switched the ringtone's storage to the backup, which served the clip.
        assertEquals(server.url, ring.ringStorage)
    }
}
