/*
 * Runs ringtone playback as an Android service, routing media-session callbacks, hardware
 * media-button key events and start-command intent actions to the shared RingtonePlayer obtained
 * through getPlayer. onCreate prepares a partial wake lock, onBind creates the PlaybackHelper once
 * and attaches the service to the player, and onDestroy tears down the media session, then
 * releases the player and the wake lock. The lastKeyTime and clickCount fields carry state from
 * one media-button press to the next, so a quick second press is handled differently from a single
 * one. onStartCommand marks the service running and returns START_NOT_STICKY, so the system does
 * not recreate the service after killing it.
 */
package com.raltavo.entertainment.freeringtone.audio

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import event.PlaybackStatusEvent

import org.greenrobot.eventbus.EventBus

import common.UnitResult

class PlayerService : Service() {
    @JvmField
    var mediaSession: MediaSessionCompat? = null
    @JvmField
    var receiver: PlaybackHelper? = null
    @JvmField
    var wakeLock: PowerManager.WakeLock? = null
    @JvmField
    var serviceRunning = false
    /**
     * Set to 2 when a play/pause-type press follows the previous one within the window and to 0
     * otherwise; only the value 2 selects a skip.
     */
    @JvmField
    var clickCount = 0
    /**
     * Time of the last play/pause-type press as computed in onMediaButtonEvent; it starts at 0, so
     * the first press always counts as a single press.
     */
    @JvmField
    var lastKeyTime: Long = 0

    inner class PlayerBinder : Binder()

    inner class PlayerReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            throw NullPointerException()
        }
    }

    /**
     * Play and pause both call togglePlayPause, so either one flips the current state instead of
     * forcing it.
     */
    @JvmField
    val mediaButtonCallback: MediaSessionCompat.Callback =
        object : MediaSessionCompat.Callback() {

            override fun onStop() {
                getPlayer().stop()
            }

            override fun onPlay() {
                getPlayer().togglePlayPause()
            }

            override fun onPause() {
                getPlayer().togglePlayPause()
            }

            override fun onSkipToNext() {
                // Throughout this service, skipTrack receives true as its first argument for next
                // and false for previous.
                getPlayer().skipTrack(true, false)
            }

            override fun onSkipToPrevious() {
                getPlayer().skipTrack(false, false)
            }

            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                try {

                    // A null intent or a missing key extra returns false, which reports the event
                    // as not handled.
                    val keyEvent = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false

                    // Uses the wall-clock time when the event carries no time, so the gap check
                    // below still has a value to compare.
                    val keyTime =
                        if (keyEvent.eventTime == 0L) System.currentTimeMillis() else keyEvent.eventTime
                    // Only key-down events act; key-up events fall through to the final return
                    // false.
                    if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                        when (keyEvent.keyCode) {
                            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                                // a press within 400 ms of the previous one switches to skipping tracks
                                if (keyTime - lastKeyTime <= 400) {
                                    clickCount = 2
                                } else {
                                    clickCount = 0
                                }
                                // Example: presses at 1000 and 1300 give a gap of 300, so
                                // clickCount becomes 2 and the second press skips forward; a third
                                // press at 1900 gives a gap of 600, resets clickCount to 0 and
                                // toggles. The first press of a quick pair still toggles.
                                if (clickCount == 2) {
                                    getPlayer().skipTrack(true, false)
                                } else {
                                    getPlayer().togglePlayPause()
                                }
                                // Updated on every play/pause-type press, so each press is
                                // measured against the one right before it.
                                lastKeyTime = keyTime
                                return true
                            }
                            KeyEvent.KEYCODE_MEDIA_NEXT -> {
                                getPlayer().skipTrack(true, false)
                                return true
                            }
                            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                                getPlayer().skipTrack(false, false)
                                return true
                            }
                            KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_CLOSE -> {
                                getPlayer().stop()
                                return true
                            }
                            else -> return false
                        }
                    }
                } catch (e: Exception) {
                    // The exception is logged, and the event is then reported as unhandled by the
                    // return false below.
                    e.printStackTrace()
                }
                return false
            }
        }
    @JvmField
    val binder: PlayerBinder = PlayerBinder()

    companion object {
        const val NO_FLAGS = 0

        @JvmStatic
        fun getPlayer(): RingtonePlayer {
            if (RingtonePlayer.instance == null) {
                RingtonePlayer.instance = RingtonePlayer()
            }
            return RingtonePlayer.instance as RingtonePlayer
        }
    }

    /**
     * Creates the PlaybackHelper only on the first bind, then attaches this service to the player
     * inside a block synchronized on UnitResult before returning the binder.
     */
    override fun onBind(intent: Intent): IBinder {
        if (receiver == null) {
            receiver = PlaybackHelper(this)
        }

        synchronized(UnitResult) { getPlayer().attach(this) }
        return binder
    }


    override fun onCreate() {
        super.onCreate()

        // The wake lock is built only once; if PowerManager is unavailable, wakeLock stays null
        // and onDestroy skips it.
        if (wakeLock == null) {
            val pm = ContextCompat.getSystemService(
                this,
                PowerManager::class.java
            )
            if (pm != null) {
                wakeLock =
                    pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PlayerService::class.java.name)
                // Not reference-counted, so a single release frees the lock no matter how many
                // times it was acquired.
                wakeLock?.setReferenceCounted(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val session = mediaSession
        // The session is released only if it is still active, but the field is cleared to null in
        // every case.
        if (session != null && session.isActive) {
            session.isActive = false
            session.setCallback(null)
            session.setMediaButtonReceiver(null)
            session.release()
        }
        mediaSession = null

        getPlayer().release(true, false)

        if (wakeLock != null) {
            // The lock is released only while it is held.
            if (wakeLock!!.isHeld) {
                wakeLock!!.release()
            }
        }

        serviceRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, start_id: Int): Int {
        serviceRunning = true
        if (intent != null) {
            try {
                // Intents that have no action, or an action not matched below, do nothing.
                val action: String? = intent.action
                if (action != null) {
                    val player: RingtonePlayer = getPlayer()
                    when (action) {
                        "PLAY_PAUSE_GO" -> {
                            // With no MediaPlayer, playback restarts from the player's remembered
                            // ringtone, source and position, and a PlaybackStatusEvent is posted
                            // on the default EventBus; without a current ringtone the action does
                            // nothing.
                            if (getPlayer().mediaPlayer == null) {
                                val player1 = getPlayer()
                                val ringtone = player1.currentRingtone
                                if (ringtone != null) {
                                    RingtonePlayer.startPlayback(
                                        player1,
                                        player1.currentSource,
                                        ringtone,
                                        null,
                                        player1.currentPosition
                                    )
                                    EventBus.getDefault().post(
                                        PlaybackStatusEvent(
                                            ringtone,
                                            player1.currentPosition
                                        )
                                    )
                                }
                            } else {
                                // When a MediaPlayer already exists, the action only toggles it.
                                player.togglePlayPause()
                            }
                        }
                        "NEXT_GO" -> {
                            player.skipTrack(true, false)
                        }
                        "PREV_GO" -> {
                            player.skipTrack(false, false)
                        }
                        "CLOSE_GO" -> {
                            if (serviceRunning) {
                                getPlayer().close()
                                player.stop()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return START_NOT_STICKY
    }
}
