package media

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ExoPlayer
import com.raltavo.entertainment.freeringtone.MainApplication
import java.io.File
import timber.log.Timber

/**
 * The player of the trial-ringtone dialog: one ExoPlayer for one local file at a time, the
 * listeners told when playback starts, and the state flags the dialog clears on pause. The dialog
 * drives the player itself (it builds the media source and releases the player).
 */
class ExoPlayAudio : Runnable {
    interface PlaybackListener {
        fun onStart()
    }

    /**
     * It uses the main looper, so run() posted here executes on the main thread.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val player: ExoPlayer = ExoPlayer.Builder(MainApplication.getInstance()).build()

    @JvmField
    val listeners: MutableList<PlaybackListener> = ArrayList()

    /** The path of the file being played; null when none. */
    @JvmField
    var currentItem: String? = null

    @JvmField
    val queue: MutableList<String> = ArrayList()

    @JvmField
    var isPlaying = false

    @JvmField
    var isStarted = false

    /** Takes [path] as the file to play; false (nothing to play) when there is no such file. */
    fun setSource(path: String?): Boolean {
        // A missing file leaves currentItem and both flags unchanged.
        if (path == null || !File(path).exists()) return false
        currentItem = path
        // isStarted is set before playback has begun; reset() and onError() clear it.
        isStarted = true
        return true
    }

    /** Clears the playing state. */
    fun reset() {
        isPlaying = false
        isStarted = false
    }

    /** Playback could not start: logged, and the state cleared. */
    fun onError(e: Exception) {
        Timber.tag("ExoPlayAudio").e(e)
        // Only the flags are cleared; currentItem, queue and the player stay as they are.
        reset()
    }

    /** Reads the player's playing state (posted on [handler]). */
    override fun run() {
        isPlaying = player.isPlaying
    }
}
