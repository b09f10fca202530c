package app.audiofocus

import A6.A0_2
import A6.G1_2
import A6.i1_2
import A6.l_2
import A6.m1_2
import A6.n_2
import A6.s_2

import B7.A_2
import B7.q_2
import B7.v_2

import C7.r_2

import app.util.AppLog
import app.util.AppUtils

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.media.AudioAttributesCompat

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

import e7.u_2
import e7.x_2

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackEngine(private val eventCallback: PlayerListener?) {

    interface PlayerListener {
        fun onIsPlayingChanged(isPlaying: Boolean)

        fun onPrepared()

        fun onError(error: i1_2?)

        fun onCompletion()
    }

    companion object {
        private val NORMAL_BUFFER_SIZE_MIN_MS = 3000

        private val NORMAL_BUFFER_SIZE_MAX_MS = 50000

        /**
         * Playback may start once 3000 / 3 = 1000 ms is buffered.
         */
        private val NORMAL_BUFFER_FOR_PLAYBACK_MS = NORMAL_BUFFER_SIZE_MIN_MS / 3

        /**
         * After a rebuffer, playback needs 3000 * 2 / 3 = 2000 ms buffered before it resumes.
         */
        private val NORMAL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = NORMAL_BUFFER_SIZE_MIN_MS * 2 / 3

        /**
         * Read once when the companion loads, e.g. "<ANDROID_ID>_sdk33" on SDK 33.
         */
        private val deviceId = Settings.Secure.getString(MainApplication.container.application.contentResolver, Settings.Secure.ANDROID_ID) + "_sdk" + Build.VERSION.SDK_INT

        /**
         * Built on first use and shared by every engine and every preload in the process.
         */
        private val httpFactoryLazy: Lazy<v_2.b_2> = lazy {
            v_2.b_2()
                .f("User-Agent" + System.getProperty("http.agent"))
                .c(15000)
                .e(15000)
                .b(true)
                .apply {
                    d(
                        mapOf(
                            "AppID" to MainApplication.container.application.appConfig.appId,
                            "deviceID" to AppUtils.getDeviceId(Build.MODEL).toString(),
                            "mobileID" to deviceId
                        )
                    )
                }
        }

        fun getHttpFactory(): A_2.b_2 = httpFactoryLazy.value

        private val cacheLazy: Lazy<r_2> = lazy {
            // 100 * 1024 * 1024 = 104,857,600 bytes, the limit handed to the evictor.
            val cacheSize = 100L * 1024 * 1024
            createCache(cacheSize)
        }

        private fun createCache(cacheSize: Long): r_2 {
            val cacheDir = File(MainApplication.container.application.cacheDir, "media_cache")
            val cacheEvictor = C7.p_2(cacheSize)
            val databaseProvider = E6.c_2(MainApplication.container.application)
            return r_2(cacheDir, cacheEvictor, databaseProvider)
        }

        /**
         * One instance per process, so players and preloads read and write the same media_cache
         * directory.
         */
        val cache: r_2
            get() = cacheLazy.value

        private val preloadingUrls = Collections.synchronizedSet(HashSet<String>())

        /**
         * Holds at most one job per URL; a new preload of the same URL cancels the old job first.
         */
        private val preloadJobs = Collections.synchronizedMap(HashMap<String, Job>())

        /**
         * Never cancelled as a whole; preloads are stopped one by one through preloadJobs.
         */
        private val scope = CoroutineScope(Dispatchers.IO + Job())

        // A URL counts as cached once more than 10 KB of it is stored.
        private fun hasCachedSpans(url: String): Boolean {
            // An empty URL is never looked up and counts as not cached.
            if (url.isEmpty()) return false
            val cachedSpans = cache.m(url)
            return if (cachedSpans.isEmpty()) {
                false
            } else {
                var totalBytes = 0L
                cachedSpans.forEach { span ->
                    totalBytes += span.c
                }
                totalBytes > 10240L
            }
        }

        fun cancelPreloads() {
            AppLog.logInfo("OptimizePlayer ---> Canceling all preloads...")
            // Iterating a synchronized map's values needs the map's own lock held, so cancel and
            // clear run under it.
            synchronized(preloadJobs) {
                preloadJobs.values.forEach { it.cancel() }
                preloadJobs.clear()
            }
            preloadingUrls.clear()
        }

        fun preload(url: String, name: String) {
            if (url.isEmpty()) return

            // This guard only covers the download phase: a URL is added after the cache check and
            // removed in finally.
            if (preloadingUrls.contains(url)) {
                AppLog.logInfo("OptimizePlayer ---> Return preload because in progress: $name")
                return
            }

            preloadJobs[url]?.cancel()

            val job = scope.launch {
                // A URL whose cached spans total more than 10240 bytes needs no preload.
                if (hasCachedSpans(url)) {
                    AppLog.logInfo("OptimizePlayer ---> Preload skipped: $name")
                    return@launch
                }

                preloadingUrls.add(url)
                AppLog.logInfo("OptimizePlayer ---> Preload RINGTONE: $name url: $url")

                var cacheDataSource: C7.c_2? = null
                try {
                    val uri = Uri.parse(url)
                    val dataSpec = q_2(uri, 0L, -1L, null)

                    cacheDataSource = C7.c_2.c_3()
                        .c(cache)
                        .e(getHttpFactory())
                        .createDataSource()

                    val buffer = ByteArray(8192)
                    // Reads stop once 65,536 bytes are in, at most 8 full reads of 8192; a short
                    // read can overshoot by under 8192.
                    val maxBytesToCache = 64 * 1024L
                    var totalRead = 0L

                    cacheDataSource.a(dataSpec)

                    // Read only the start of the file through the cache.
                    while (totalRead < maxBytesToCache) {
                        val read = cacheDataSource.read(buffer, 0, buffer.size)
                        // -1 ends the loop early when the file is shorter than the limit.
                        if (read == -1) break
                        totalRead += read
                    }

                    AppLog.logInfo("OptimizePlayer ---> Preload success: $name")
                } catch (e: Exception) {
                    // Cancelling the job also lands here, since the cancellation is itself an
                    // Exception.
                    AppLog.logDebug("OptimizePlayer ---> Preload failed $name: ${e.message}")
                } finally {
                    // Runs on success, failure and cancellation, so the URL can be preloaded again
                    // and the source is always closed.
                    preloadingUrls.remove(url)
                    if (cacheDataSource != null) {
                        try {
                            cacheDataSource.close()
                        } catch (e: Exception) {
                            AppLog.logDebug("OptimizePlayer ---> Error closing cacheDataSource: ${e.message}")
                        }
                    }
                }
            }
            // Registered only after launch returns, so a job that finishes fast may still sit in
            // the map until the next cancel.
            preloadJobs[url] = job
        }
    }

    /**
     * -1 means the current item has not yet reached state 3 since the last play().
     */
    private var duration = -1

    /**
     * window and period are reused as scratch holders on every load event instead of allocating
     * new ones.
     */
    private val window = G1_2.d_2()

    private val period = G1_2.b_2()

    private val playerListener: PlayerEventListener

    private val audioFocusPlayer: AudioFocusPlayer

    private val dataSourceFactory: B7.m_2.a_2

    init {
        AppLog.logInfo("OptimizePlayer --> Init RingTonePlayer")
        val trackSelector = z7.m_2(MainApplication.container.application)

        playerListener = PlayerEventListener()

        val audioManager = MainApplication
            .container
            .application
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val audioAttributes = AudioAttributesCompat.a_2()
            .b(2)
            .c(1)
            .a()

        val loadControl = l_2.a_2()
            .b(
                NORMAL_BUFFER_SIZE_MIN_MS,
                NORMAL_BUFFER_SIZE_MAX_MS,
                NORMAL_BUFFER_FOR_PLAYBACK_MS,
                NORMAL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
            .a()

        val renderersFactory = n_2(MainApplication.container.application)
            .j(true)

        val realPlayer = s_2.b_2(MainApplication.container.application)
            .o(renderersFactory)
            .k(loadControl)
            .p(trackSelector)
            .i()

        audioFocusPlayer = AudioFocusPlayer(audioAttributes, audioManager, realPlayer)

        audioFocusPlayer.J(object : B6.b_2 {
            override fun h0(
                eventTime: B6.b_2.a_2,
                loadEventInfo: u_2,
                mediaLoadData: x_2
            ) {
                val currentItem = audioFocusPlayer.q()
                var loadingItem: A0_2? = null

                try {
                    val timeline = eventTime.b
                    val mediaPeriodId = eventTime.d

                    // Any exception during this lookup leaves loadingItem null, so only the error
                    // line is logged.
                    if (mediaPeriodId != null && !timeline.v()) {
                        val periodIndex = timeline.g(mediaPeriodId.a)
                        // -1 means the period is not in this timeline, and the item lookup is
                        // skipped.
                        if (periodIndex != -1) {
                            val periodObj = period
                            timeline.k(periodIndex, periodObj)
                            val windowObj = window
                            timeline.s(periodObj.c, windowObj)
                            loadingItem = windowObj.c
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logInfo("OptimizePlayer --> Lỗi khi lấy loading MediaItem: " + e.message)
                }

                // Logging only; a differing item means a later item is loading ahead of the one
                // playing.
                if (currentItem != null && loadingItem != null && currentItem != loadingItem) {
                    val tag = loadingItem.b?.i
                    if (tag is Ringtone) {
                        val ringtone = tag
                        AppLog.logInfo("OptimizePlayer --> ExoPlayer đang TẢI TRƯỚC cho: " + ringtone.name)
                    }
                } else if (currentItem != null && loadingItem != null && currentItem == loadingItem) {
                    AppLog.logInfo("OptimizePlayer --> ExoPlayer đang TẢI (buffer) cho bài hát HIỆN TẠI...")
                }
            }
        })

        val cacheDataSourceFactory = C7.c_2.c_3()
            .c(cache)
            .e(getHttpFactory())
            .d(2)
        // Played items read through the same cache that preload() fills.
        dataSourceFactory = B7.u_2.a_2(MainApplication.container.application, cacheDataSourceFactory)
    }

    val playerOf: AudioFocusPlayer
        get() = audioFocusPlayer
    val positionMs: Int
        get() = audioFocusPlayer.currentPosition.toInt()
    val durationMs: Int
        get() = audioFocusPlayer.duration.toInt()
    val isPlaying: Boolean
        get() = audioFocusPlayer.isPlaying
    /**
     * True in every state except 3, the state that triggers onPrepared.
     */
    val isNotReady: Boolean
        get() = audioFocusPlayer.playbackState != 3

    fun pause() {
        audioFocusPlayer.setPlayWhenReady(false)
    }

    fun release() {
        audioFocusPlayer.release()
    }

    fun seekTo(position: Long) {
        audioFocusPlayer.seekTo(position)
    }

    fun play(audioPath: String?, forcePause: Boolean) {
        // A null path or forcePause leaves the current playback untouched.
        if (audioPath != null && !forcePause) {
            // Resetting before the new item makes its first state 3 report onPrepared again.
            duration = -1
            audioFocusPlayer.stop()
            audioFocusPlayer.E(playerListener)
            val mediaItem = A0_2.c_2()
                .f(Uri.parse(audioPath))
                .a()
            val mediaSource = e7.S_2.b_2(dataSourceFactory)
                .c(mediaItem)
            audioFocusPlayer.setPlayWhenReady(true)
            audioFocusPlayer.r(mediaSource)
            audioFocusPlayer.a()
            audioFocusPlayer.play()
            audioFocusPlayer.C(playerListener)
        }
    }

    fun setPlayerCallback(callback: PlayerCallback?) {
        audioFocusPlayer.setPlayerCallback(callback)
    }

    fun resume() {
        audioFocusPlayer.setPlayWhenReady(true)
    }

    private inner class PlayerEventListener : m1_2.d_2 {
        override fun H(error: i1_2) {
            eventCallback?.onError(error)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            eventCallback?.onIsPlayingChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                3 -> {
                    // Fires onPrepared once per play(); later returns to state 3, such as after a
                    // seek, are ignored.
                    if (duration == -1) {
                        duration = durationMs
                        eventCallback?.onPrepared()
                    }
                }

                4 -> {
                    // Completion is reported only if a positive duration was captured at state 3.
                    if (duration > 0) {
                        eventCallback?.onCompletion()
                    }
                }
            }
        }
    }

}
