/*
 * Plays one audio URL or path at a time through an ExoPlayer wrapped in AudioFocusPlayer, reading
 * network media through a shared 100 MB on-disk cache that a separate preload path also fills. The
 * companion object owns the process-wide HTTP factory, cache and coroutine scope, so every engine
 * and every preload share one SimpleCache. preload fetches up to the first 64 KB of a URL on an IO
 * coroutine so a later play() can start from cache. play() stops the current item, builds a
 * progressive source over the cache-backed factory and starts it, and PlayerEventListener turns
 * player state changes into PlayerListener events.
 */
package app.audiofocus

import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer

import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource

import androidx.media3.datasource.cache.SimpleCache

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

import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackEngine(private val eventCallback: PlayerListener?) {

    /**
     * Receives the engine's events; every call comes from PlayerEventListener, and onError passes
     * the player's error through unchanged.
     */
    interface PlayerListener {
        fun onIsPlayingChanged(isPlaying: Boolean)

        fun onPrepared()

        fun onError(error: PlaybackException?)

        fun onCompletion()
    }

    companion object {
        /**
         * Buffer settings for DefaultLoadControl: keep at least 3000 ms and at most 50000 ms
         * buffered ahead; playback starts once 3000 / 3 = 1000 ms is buffered and resumes after a
         * rebuffer once 3000 * 2 / 3 = 2000 ms is buffered.
         */
        private val NORMAL_BUFFER_SIZE_MIN_MS = 3000

        private val NORMAL_BUFFER_SIZE_MAX_MS = 50000

        private val NORMAL_BUFFER_FOR_PLAYBACK_MS = NORMAL_BUFFER_SIZE_MIN_MS / 3

        private val NORMAL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = NORMAL_BUFFER_SIZE_MIN_MS * 2 / 3

        /**
         * Computed when the companion object is first initialized, which reads the application
         * instance's content resolver, so MainApplication must be set up before this class is
         * touched; it is sent as the mobileID header.
         */
        private val deviceId = Settings.Secure.getString(MainApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID) + "_sdk" + Build.VERSION.SDK_INT

        /**
         * Built on first use and shared by preloads and every engine's cache factory, with 15000
         * ms connect and read timeouts and redirects followed between http and https. The AppID,
         * deviceID and mobileID header values are read once, when the factory is built, so later
         * changes to their sources never reach requests.
         */
        private val httpFactoryLazy: Lazy<DefaultHttpDataSource.Factory> = lazy {
            DefaultHttpDataSource.Factory()
                .setUserAgent("User-Agent" + System.getProperty("http.agent"))
                .setConnectTimeoutMs(15000)
                .setReadTimeoutMs(15000)
                .setAllowCrossProtocolRedirects(true)
                .apply {
                    setDefaultRequestProperties(
                        mapOf(
                            "AppID" to MainApplication.getInstance().homeViewModel.secretKey,
                            "deviceID" to AppUtils.crc32Of(Build.MODEL).toString(),
                            "mobileID" to deviceId
                        )
                    )
                }
        }

        fun getHttpFactory(): HttpDataSource.Factory = httpFactoryLazy.value

        /**
         * 100L * 1024 * 1024 = 104,857,600 bytes; past that, least recently used spans are
         * evicted. SimpleCache locks its folder and allows one instance per directory, which is
         * why it lives here as a lazy singleton.
         */
        private val cacheLazy: Lazy<SimpleCache> = lazy {
            val cacheSize = 100L * 1024 * 1024
            createCache(cacheSize)
        }

        private fun createCache(cacheSize: Long): SimpleCache {
            val cacheDir = File(MainApplication.getInstance().cacheDir, "media_cache")
            val cacheEvictor = androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor(cacheSize)
            val databaseProvider = androidx.media3.database.StandaloneDatabaseProvider(MainApplication.getInstance())
            return SimpleCache(cacheDir, cacheEvictor, databaseProvider)
        }

        val cache: SimpleCache
            get() = cacheLazy.value

        /**
         * URLs whose preload coroutine is downloading right now; added only after the cache check
         * passes and removed in the finally block, so two concurrent downloads of one URL are
         * refused.
         */
        private val preloadingUrls = Collections.synchronizedSet(HashSet<String>())

        /**
         * Latest preload job per URL, kept so cancelPreloads or a repeated preload of the same URL
         * can cancel it; entries are only removed by cancelPreloads.
         */
        private val preloadJobs = Collections.synchronizedMap(HashMap<String, Job>())

        /**
         * IO-dispatcher scope with its own parent Job; this code cancels only individual jobs,
         * never the scope.
         */
        private val scope = CoroutineScope(Dispatchers.IO + Job())

        // A URL counts as cached once more than 10 KB of it is stored.
        private fun hasCachedSpans(url: String): Boolean {
            if (url.isEmpty()) return false
            val cachedSpans = cache.getCachedSpans(url)
            return if (cachedSpans.isEmpty()) {
                false
            } else {
                // Sums the length of every stored span; a finished preload stores 65,536 bytes,
                // well above 10,240, so the next preload of that URL is skipped.
                var totalBytes = 0L
                cachedSpans.forEach { span ->
                    totalBytes += span.length
                }
                totalBytes > 10240L
            }
        }

        fun cancelPreloads() {
            AppLog.logInfo("OptimizePlayer ---> Canceling all preloads...")
            // Iterating a synchronizedMap view requires holding its lock, so cancelling and
            // clearing happen under it.
            synchronized(preloadJobs) {
                preloadJobs.values.forEach { it.cancel() }
                preloadJobs.clear()
            }
            preloadingUrls.clear()
        }

        fun preload(url: String, name: String) {
            if (url.isEmpty()) return

            if (preloadingUrls.contains(url)) {
                AppLog.logInfo("OptimizePlayer ---> Return preload because in progress: $name")
                return
            }

            // A job for this URL that is not marked in progress (still queued, or done after a
            // skip or a read) is cancelled before the new one replaces it in the map.
            preloadJobs[url]?.cancel()

            // Runs on the IO dispatcher so the blocking cache lookup and network reads stay off
            // the caller's thread.
            val job = scope.launch {
                if (hasCachedSpans(url)) {
                    AppLog.logInfo("OptimizePlayer ---> Preload skipped: $name")
                    return@launch
                }

                preloadingUrls.add(url)
                AppLog.logInfo("OptimizePlayer ---> Preload RINGTONE: $name url: $url")

                var cacheDataSource: androidx.media3.datasource.cache.CacheDataSource? = null
                try {
                    val uri = Uri.parse(url)
                    // Position 0 with length -1 (unset) opens the resource from its start to its
                    // end; the loop below stops reading early.
                    val dataSpec = DataSpec(uri, 0L, -1L, null)

                    // Reading through a CacheDataSource writes the fetched bytes into the shared
                    // cache as a side effect, which is the purpose here; the bytes left in buffer
                    // are discarded.
                    cacheDataSource = androidx.media3.datasource.cache.CacheDataSource.Factory()
                        .setCache(cache)
                        .setUpstreamDataSourceFactory(getHttpFactory())
                        .createDataSource()

                    val buffer = ByteArray(8192)
                    val maxBytesToCache = 64 * 1024L
                    var totalRead = 0L

                    // open() can throw on network or HTTP errors; the catch logs it and the
                    // finally still clears the in-progress mark.
                    cacheDataSource.open(dataSpec)

                    // Read only the start of the file through the cache.
                    while (totalRead < maxBytesToCache) {
                        // Each call reads at most 8192 bytes; eight full reads reach 65,536 and
                        // end the loop, while -1 marks the end of a file shorter than 64 KB.
                        val read = cacheDataSource.read(buffer, 0, buffer.size)
                        if (read == -1) break
                        totalRead += read
                    }

                    AppLog.logInfo("OptimizePlayer ---> Preload success: $name")
                } catch (e: Exception) {
                    AppLog.logDebug("OptimizePlayer ---> Preload failed $name: ${e.message}")
                } finally {
                    // Runs whether the read finished or threw, so the URL can be preloaded again
                    // afterwards.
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
            // Stored after launch, so the coroutine may already be running when the job is
            // recorded.
            preloadJobs[url] = job
        }
    }

    /**
     * -1 until the current item first reaches READY; play() resets it, and only a value above 0
     * lets an ENDED state count as completion.
     */
    private var duration = -1

    /**
     * Reused by the analytics listener to resolve the loading item without allocating per load
     * event.
     */
    private val window = Timeline.Window()

    private val period = Timeline.Period()

    private val playerListener: PlayerEventListener

    private val audioFocusPlayer: AudioFocusPlayer

    private val dataSourceFactory: androidx.media3.datasource.DataSource.Factory

    init {
        AppLog.logInfo("OptimizePlayer --> Init RingTonePlayer")
        val trackSelector = androidx.media3.exoplayer.trackselection.DefaultTrackSelector(MainApplication.getInstance())

        playerListener = PlayerEventListener()

        val audioManager = MainApplication
            .getInstance()
            .getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val audioAttributes = AudioAttributesCompat.Builder()
            .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
            .setUsage(AudioAttributesCompat.USAGE_MEDIA)
            .build()

        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                NORMAL_BUFFER_SIZE_MIN_MS,
                NORMAL_BUFFER_SIZE_MAX_MS,
                NORMAL_BUFFER_FOR_PLAYBACK_MS,
                NORMAL_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS
            )
            .build()

        // Decoder fallback lets the renderer try another decoder when the preferred one fails to
        // initialize.
        val renderersFactory = DefaultRenderersFactory(MainApplication.getInstance())
            .setEnableDecoderFallback(true)

        val realPlayer = ExoPlayer.Builder(MainApplication.getInstance())
            .setRenderersFactory(renderersFactory)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .build()

        // All later player calls go through this wrapper; the engine never uses realPlayer
        // directly.
        audioFocusPlayer = AudioFocusPlayer(audioAttributes, audioManager, realPlayer)

        audioFocusPlayer.addAnalyticsListener(object : androidx.media3.exoplayer.analytics.AnalyticsListener {
            // Logs whether ExoPlayer is loading the item now playing or another item ahead of it,
            // resolving the loading item from the event's period id through its period and window
            // in the event's timeline. Nothing is logged if either item is null, and only items
            // tagged with a Ringtone get a name in the ahead-of-time log.
            override fun onLoadStarted(
                eventTime: androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime,
                loadEventInfo: LoadEventInfo,
                mediaLoadData: MediaLoadData
            ) {
                val currentItem = audioFocusPlayer.currentMediaItem
                var loadingItem: MediaItem? = null

                try {
                    val timeline = eventTime.timeline
                    val mediaPeriodId = eventTime.mediaPeriodId

                    // An event without a period id, or on an empty timeline, has no item to look
                    // up, so loadingItem stays null.
                    if (mediaPeriodId != null && !timeline.isEmpty) {
                        val periodIndex = timeline.getIndexOfPeriod(mediaPeriodId.periodUid)
                        if (periodIndex != -1) {
                            val periodObj = period
                            timeline.getPeriod(periodIndex, periodObj)
                            val windowObj = window
                            timeline.getWindow(periodObj.windowIndex, windowObj)
                            loadingItem = windowObj.mediaItem
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logInfo("OptimizePlayer --> Lỗi khi lấy loading MediaItem: " + e.message)
                }

                if (currentItem != null && loadingItem != null && currentItem != loadingItem) {
                    val tag = loadingItem.localConfiguration?.tag
                    if (tag is Ringtone) {
                        val ringtone = tag
                        AppLog.logInfo("OptimizePlayer --> ExoPlayer đang TẢI TRƯỚC cho: " + ringtone.name)
                    }
                } else if (currentItem != null && loadingItem != null && currentItem == loadingItem) {
                    AppLog.logInfo("OptimizePlayer --> ExoPlayer đang TẢI (buffer) cho bài hát HIỆN TẠI...")
                }
            }
        })

        // Uses the same shared cache and HTTP factory as preload, so bytes fetched there are
        // served here; with FLAG_IGNORE_CACHE_ON_ERROR a cache error makes the request read
        // upstream instead of failing.
        val cacheDataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(getHttpFactory())
            .setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // DefaultDataSource sends http(s) URIs through the cache factory and opens local files and
        // content URIs directly.
        dataSourceFactory = androidx.media3.datasource.DefaultDataSource.Factory(MainApplication.getInstance(), cacheDataSourceFactory)
    }

    val playerOf: AudioFocusPlayer
        get() = audioFocusPlayer
    /**
     * Position and duration come from the player as Long milliseconds and are narrowed to Int.
     */
    val positionMs: Int
        get() = audioFocusPlayer.currentPosition.toInt()
    val durationMs: Int
        get() = audioFocusPlayer.duration.toInt()
    val isPlaying: Boolean
        get() = audioFocusPlayer.isPlaying
    /**
     * 3 is Player.STATE_READY, so idle, buffering and ended all count as not ready.
     */
    val isNotReady: Boolean
        get() = audioFocusPlayer.playbackState != 3

    /**
     * Keeps the current item and position, so resume() continues from the same point.
     */
    fun pause() {
        audioFocusPlayer.setPlayWhenReady(false)
    }

    fun release() {
        audioFocusPlayer.release()
    }

    fun seekTo(position: Long) {
        audioFocusPlayer.seekTo(position)
    }

    /**
     * Does nothing when audioPath is null or forcePause is true. Otherwise it clears duration so
     * the next READY counts as prepared, stops the old item, and adds playerListener back at the
     * end so it is registered once however often play() is called.
     */
    fun play(audioPath: String?, forcePause: Boolean) {
        if (audioPath != null && !forcePause) {
            duration = -1
            audioFocusPlayer.stop()
            audioFocusPlayer.removeListener(playerListener)
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(audioPath))
                .build()
            // audioPath may be a remote URL or a local path, since DefaultDataSource handles both
            // behind this progressive source.
            val mediaSource = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(mediaItem)
            // Setting playWhenReady before prepare() makes playback begin as soon as 1000 ms is
            // buffered under the settings above.
            audioFocusPlayer.setPlayWhenReady(true)
            audioFocusPlayer.setMediaSource(mediaSource)
            audioFocusPlayer.prepare()
            audioFocusPlayer.play()
            audioFocusPlayer.addListener(playerListener)
        }
    }

    fun setPlayerCallback(callback: PlayerCallback?) {
        audioFocusPlayer.setPlayerCallback(callback)
    }

    fun resume() {
        audioFocusPlayer.setPlayWhenReady(true)
    }

    /**
     * Forwards player events to eventCallback, which may be null, so each call is guarded.
     */
    private inner class PlayerEventListener : Player.Listener {
        override fun onPlayerError(error: PlaybackException) {
            eventCallback?.onError(error)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            eventCallback?.onIsPlayingChanged(isPlaying)
        }

        /**
         * Example: a 30000 ms item reaches READY (3) with duration -1, so duration becomes 30000
         * and onPrepared fires; READY states after seeks or rebuffering skip this because duration
         * is no longer -1, and ENDED (4) then reports onCompletion. A READY duration of 0 or less
         * means completion is never reported.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                3 -> {
                    if (duration == -1) {
                        duration = durationMs
                        eventCallback?.onPrepared()
                    }
                }

                4 -> {
                    if (duration > 0) {
                        eventCallback?.onCompletion()
                    }
                }
            }
        }
    }

}
