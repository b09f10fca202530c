/*
 * Keeps one muted, looping ExoPlayer that plays a video preview for the page shown in a
 * ViewPager2, and attaches it to one item view holder at a time. playPosition gets the URL from
 * itemProvider and ratioProvider and finds the holder through the pager's inner RecyclerView. It
 * then moves the player's surface to that holder and prepares media only when the URL changed or
 * the player is idle. The listener updates a holder's UI only while that holder's position still
 * equals currentPosition. releaseAll drops the player and its listener, and a later playPosition
 * builds a new player through getOrCreatePlayer.
 */
package ui.theme

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.audiofocus.PlaybackEngine
import app.collection.ThemeItemAdapter
import app.util.AppLog
import app.util.ThumbnailUrl

class DetailThemeVideoHelper(
    context: Context,
    private val viewPager: ViewPager2,
    private val itemProvider: (Int) -> String?,
    private val ratioProvider: () -> String,
    private val onVideoReady: ((Int) -> Unit)?
) {
    private val appContext = context.applicationContext
    private var player: ExoPlayer? = null
    private var currentHolder: ThemeItemAdapter.ThemeViewHolder? = null
    private var currentVideoUrl: String? = null
    /**
     * NO_POSITION means nothing should be playing, so a holder bound to a real position fails the
     * listener's check.
     */
    private var currentPosition: Int = RecyclerView.NO_POSITION

    /**
     * Built on first player creation. It reads from PlaybackEngine.cache and falls back to the
     * HTTP factory, and FLAG_IGNORE_CACHE_ON_ERROR sends reads to the network when the cache
     * fails.
     */
    private val cacheFactoryLazy = lazy {
        CacheDataSource.Factory()
            .setCache(PlaybackEngine.cache)
            .setUpstreamDataSourceFactory(
                DefaultDataSource.Factory(appContext, PlaybackEngine.getHttpFactory())
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    /**
     * Buffers at least 2 s and at most 12 s. Playback starts after 400 ms is buffered, or 800 ms
     * after a rebuffer, with a 2 MiB byte target that time thresholds override.
     */
    private val loadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            2000,
            12_000,
            400,
            800
        )
        .setTargetBufferBytes(2_097_152)
        .setPrioritizeTimeOverSizeThresholds(true)
        .build()

    /** 仅在回调对应当前 holder 的位置时更新加载/播放状态 */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            val holder = currentHolder ?: return
            // A recycled holder may now be bound to another page, so callbacks for it are ignored.
            if (holder.bindingAdapterPosition != currentPosition) return
            when (playbackState) {
                Player.STATE_BUFFERING -> holder.showVideoLoading()
                Player.STATE_READY -> {
                    holder.showVideoPlaying()
                    onVideoReady?.invoke(currentPosition)
                }
                Player.STATE_ENDED -> holder.showVideoPlaying()
                else -> Unit
            }
        }
    }

    /** 创建或复用 ExoPlayer 实例，统一配置缓冲策略与播放行为 */
    private fun getOrCreatePlayer(): ExoPlayer {
        // Reuses the existing player, and builds one only after construction or after releaseAll
        // has set player to null.
        return player ?: run {
            val renderersFactory = DefaultRenderersFactory(appContext).setEnableDecoderFallback(true)
            val mediaSourceFactory = DefaultMediaSourceFactory(cacheFactoryLazy.value)
            ExoPlayer.Builder(appContext)
                .setRenderersFactory(renderersFactory)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(mediaSourceFactory)
                .build().apply {
                repeatMode = Player.REPEAT_MODE_ONE
                playWhenReady = true
                volume = 0f
                addListener(playerListener)
                player = this
            }
        }
    }

    /** 判断位置是否有效（非 NO_POSITION 且 ViewPager 已挂载） */
    private fun isValidPosition(position: Int): Boolean =
        position != RecyclerView.NO_POSITION && viewPager.isAttachedToWindow && position >= 0

    /** 通过 RecyclerView 查找指定位置对应的 ThemeViewHolder */
    private fun findHolder(position: Int): ThemeItemAdapter.ThemeViewHolder? {
        // ViewPager2's first child is its internal RecyclerView, and the lookup returns null when
        // the page is not laid out yet.
        val recycler = viewPager.getChildAt(0) as? RecyclerView ?: return null
        val holder = recycler.findViewHolderForAdapterPosition(position)
        return holder as? ThemeItemAdapter.ThemeViewHolder
    }

    /** 释放指定 holder 关联的播放器引用（清除视频 surface） */
    fun releaseHolder(holder: ThemeItemAdapter.ThemeViewHolder) {
        // Only the holder that owns the player is detached, and any other holder is left alone.
        if (holder == currentHolder) {
            player?.playWhenReady = false
            player?.pause()
            player?.clearVideoSurface()
            currentHolder = null
        }
    }

    /** 停止播放并暂停播放器，holder 切换为静态缩略图 */
    fun stopPlayback() {
        player?.playWhenReady = false
        player?.pause()
        currentHolder?.showThumbnail()
        currentPosition = RecyclerView.NO_POSITION
    }

    /** 播放指定位置的视频；若 holder 未就绪则延迟重试 */
    fun playPosition(position: Int) {
        if (!isValidPosition(position)) {
            stopPlayback()
            return
        }
        // A null item or a null URL counts like an invalid position and stops playback.
        val source = ThumbnailUrl.getVideoThumbnailUrl(itemProvider(position), ratioProvider()) ?: run {
            stopPlayback()
            return
        }
        val newHolder = findHolder(position) ?: run {
            // The page is not laid out yet, so the attempt repeats after the next layout pass,
            // guarded by retryPlay.
            viewPager.post { retryPlay(position) }
            return
        }
        val targetPlayer = getOrCreatePlayer()
        // The old holder's view is released only when switching to a different holder.
        if (currentHolder != newHolder) {
            currentHolder?.releasePlayer()
            currentHolder = newHolder
        }
        // The item's exoplayer2 PlayerView cannot hold this media3 player, so the player draws on
        // the view's video surface instead.
        (newHolder.playerView.videoSurfaceView as? android.view.SurfaceView)?.let { targetPlayer.setVideoSurfaceView(it) }

        currentPosition = position
        newHolder.showVideoLoading()
        // The same URL is not prepared again unless the player is idle, so returning to a page
        // resumes the loaded media rather than reloading it.
        if (currentVideoUrl != source || targetPlayer.playbackState == Player.STATE_IDLE) {
            currentVideoUrl = source
            AppLog.logInfo("DetailThemeVideoHelper videoUrl=$source")
            targetPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(source)))
            targetPlayer.prepare()
        }
        targetPlayer.playWhenReady = true
        targetPlayer.play()
        // When resuming media that is already READY, no state change fires, so the UI is set here
        // and onVideoReady is not called.
        if (targetPlayer.playbackState == Player.STATE_READY) {
            newHolder.showVideoPlaying()
        }
    }

    /** 重试播放：在 post 后再次尝试（holder 可能仍在布局中） */
    private fun retryPlay(position: Int) {
        if (!isValidPosition(position)) return
        // A posted retry is dropped if the user has moved to another page or is still scrolling.
        if (viewPager.currentItem != position) return
        if (viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) return
        playPosition(position)
    }

    /** 释放播放器及相关所有资源（listener、player、holder 引用） */
    fun releaseAll() {
        currentHolder?.releasePlayer()
        currentHolder = null
        currentVideoUrl = null
        // The listener is removed before release, so no callback reaches the cleared holder.
        player?.removeListener(playerListener)
        player?.release()
        player = null
    }

    companion object
}
