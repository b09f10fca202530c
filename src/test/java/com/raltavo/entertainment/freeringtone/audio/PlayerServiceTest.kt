/*
 * Drives the player service's start commands and its media-button callback directly under
 * Robolectric, against a local content server, then checks what the shared ringtone player holds
 * and plays. Each test builds one service and takes the player it hands out. The test then either
 * seeds that player with a list and a ringtone or starts playback itself. Playback loads on the
 * engine's own thread, so every check of a playing state first waits in awaitReady while the main
 * looper runs. Only the test that registers itself hears status events, and tearDown destroys the
 * service, drops the shared player and stops the server.
 */
package com.raltavo.entertainment.freeringtone.audio

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import com.raltavo.entertainment.freeringtone.TestMainApplication
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import contentserver.ContentServer
import event.PlaybackStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The earlier app version's player service: its actions play, skip and close the shared ringtone player. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestMainApplication::class)
class PlayerServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server starts while this field is built, before the two ringtone URLs below read its
     * address.
     */
    private val server = ContentServer().start()
    private val first = RingtoneModel.newRingtone("c1-r01", "Relaxing Piano 1", server.url + "audio/c1-r01.wav")
    private val second = RingtoneModel.newRingtone("c1-r02", "Relaxing Piano 2", server.url + "audio/c1-r02.wav")
    /**
     * The service is created before getPlayer below is read, so the player taken here is the one
     * this service set up.
     */
    private val controller = Robolectric.buildService(PlayerService::class.java).create()
    private val player = PlayerService.getPlayer()
    private val statuses = mutableListOf<PlaybackStatusEvent>()

    @Subscribe
    fun onStatus(event: PlaybackStatusEvent) {
        // Collects every status event in arrival order; the first test counts them to show that
        // only the first play posts one.
        statuses += event
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        controller.destroy()
        // Clearing the shared player keeps one test's list, ringtone and engine from reaching the
        // next test's service.
        RingtonePlayer.instance = null
        server.stop()
    }

    /**
     * Calls onStartCommand straight on the service with flags 0 and start id 1, so each action has
     * finished before the next line checks its effect.
     */
    private fun send(action: String) = controller.get().onStartCommand(Intent(app, PlayerService::class.java).setAction(action), 0, 1)

    /** Runs the main looper while the engine's own thread loads the clip from the stand-in, until it is ready. */
    private fun awaitReady() {
        for (i in 0 until 600) {
            // A null engine gives null here rather than false, so the loop keeps waiting until an
            // engine exists and reports ready; 600 rounds of 100 ms give the looper up to 60 s of
            // clock.
            if (player.mediaPlayer?.isNotReady == false) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        throw AssertionError("the engine never got ready")
    }

    @Test
    fun itsActionsPlayTheStoppedRingtoneSkipToTheNextAndClose() {
        EventBus.getDefault().register(this)
        // what a list screen leaves when its play stopped: the list and its ringtone, no engine
        player.currentSource = listOf(first, second)
        player.currentRingtone = first

        send("PLAY_PAUSE_GO")
        // single() fails unless exactly one event arrived, and that event must name the ringtone
        // the list screen left.
        assertSame(first, statuses.single().ringtone)
        awaitReady()
        assertTrue(player.mediaPlayer!!.isPlaying)

        send("NEXT_GO")
        assertSame(second, player.currentRingtone)
        awaitReady()
        assertTrue(player.mediaPlayer!!.isPlaying)
        // the last one has no next
        send("NEXT_GO")
        // Still the second ringtone: a skip past the end of the list leaves the current one in
        // place.
        assertSame(second, player.currentRingtone)

        send("PLAY_PAUSE_GO")
        assertFalse(player.mediaPlayer!!.isPlaying)

        send("CLOSE_GO")
        assertNull(player.mediaPlayer)
        assertSame(second, player.currentRingtone)
        // Skip, pause and close posted no further status event, so the count is still the one from
        // the first play.
        assertEquals(1, statuses.size)
    }

    /**
     * The key event's down time and event time are both the given value, so two calls 300 ms apart
     * read as a double press whatever the real clock says.
     */
    private fun press(at: Long) = controller.get().mediaButtonCallback.onMediaButtonEvent(
        Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(at, at, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)))

    @Test
    fun aSecondHeadsetPressWithin400MsSkipsInsteadOfPausing() {
        RingtonePlayer.startPlayback(player, listOf(first, second), first, null, 0L)
        awaitReady()

        // A lone press is handled and pauses at once, without waiting out the double-press window.
        assertTrue(press(1000))
        assertFalse(player.mediaPlayer!!.isPlaying)
        assertSame(first, player.currentRingtone)
        // 1300 minus 1000 is 300 ms, inside the 400 ms window, so this press skips to the next
        // ringtone.
        assertTrue(press(1300))
        assertSame(second, player.currentRingtone)
    }

    @Test
    fun aLaterSinglePressAfterADoublePressPausesAgain() {
        RingtonePlayer.startPlayback(player, listOf(first, second), first, null, 0L)
        awaitReady()

        press(1000)
        press(1300)
        assertSame(second, player.currentRingtone)
        // The skipped-to clip must be loaded and playing before the next press, or there would be
        // nothing to pause.
        awaitReady()

        // a single press two seconds later pauses the playing ringtone
        assertTrue(press(3300))
        assertSame(second, player.currentRingtone)
        assertFalse(player.mediaPlayer!!.isPlaying)
    }
}
