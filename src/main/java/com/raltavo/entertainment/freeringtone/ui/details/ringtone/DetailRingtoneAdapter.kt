/*
 * Drives a pager of ringtone detail pages around the shared RingtonePlayer singleton. play()
 * chooses the page in currentPosition and asks the singleton to play that page's model. The
 * singleton reports back through the callback methods, which act on the view holder at
 * currentPosition: they show or hide its spinner, run a visual ExoPlayer in its video container
 * and forward events to an optional listener. On completion a "next" bar is shown on the current
 * card, and a three-second countdown then calls onNextItem. release() tears down the player,
 * timer, handler posts and subscriptions.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManagerProvider
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BundledExtractorsAdapter
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.RawResourceDataSource

import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.audio.RingtonePlayer
import ads2.AdsModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.ItemViewPagerRingtoneDetailBinding
import com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedRingtoneDetailBinding
import com.raltavo.entertainment.freeringtone.databinding.NextAudioItemViewPagerBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BasePagerAdapter
import com.raltavo.entertainment.freeringtone.ui.custom.ExoMediaSourceFactory
import com.raltavo.entertainment.freeringtone.ui.custom.VisualExoPlayer
import com.tp.tracking.event.UIType

import fa.PlaybackSource
import control.AppPlaybackControl
import extensions.isVisible
import extensions.setGone
import extensions.setVisible
import app.util.DeviceInfo2 as DimenUtils
import config.AdConfig
import analytics.AnalyticsReporter
import tracking.AnalyticsSession
import player.RingtonePlayerCallback
import player.RingtonePlayerListener

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable


class DetailRingtoneAdapter : BasePagerAdapter<RingtoneModel, RingtoneViewHolder>(),
    RingtonePlayerCallback {

    companion object {
        const val TAG_NAME = "DetailRingtoneAdapter"
    }

    var startPosition = 0
    /**
     * Receives true when the countdown finishes on its own and false when the user taps the next
     * bar.
     */
    var onNextItem: ((Boolean) -> Unit)? = null
    private var ringtonePlayerListener: RingtonePlayerListener? = null
    var inDetail: Boolean = false
    /**
     * Scale applied to every view holder when it is created and again when it is recycled.
     */
    var minScaleItems: Float = 1f
    var minElevationItem: Float = 1f

    private var isShowingNative = false
    private var disposableAds: Disposable? = null
    private var isLoadingAd = false
    private var isShowedNative = false
    private val composite = CompositeDisposable()
    /**
     * Created on the first onPlay that has a context and reused for every page; the page's
     * container is reattached only when it changes.
     */
    private var visualExoPlayer: VisualExoPlayer? = null
    /**
     * Starts true when remote config turns native ads off; canLoadAds reads it.
     */
    var isHiddenAd = !AdConfig.remoteConfig.supportNative
    private var adsModel: AdsModel? = null
    private var nativeAdLayout: NativeAdUnifiedRingtoneDetailBinding? = null
    /**
     * Inflated once and moved from card to card; removeNextLayout detaches it from whatever parent
     * holds it.
     */
    private var nextLayout: NextAudioItemViewPagerBinding? = null
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the adapter must
     * be built on a looper thread.
     */
    private val mHandler: Handler = Handler()
    private val numberOfAdImpressions = AdConfig.remoteConfig.numberOfAdImpressions
    private val maxTimePlay = 20000
    var screenType = ""
    // Auto play to next
    private var numberOfAutoItems = 0
    /**
     * Reset in onBeforePlay; onPlay subtracts it to measure loading time.
     */
    private var time = System.currentTimeMillis()
    /**
     * Records every bound position; the set ignores repeats.
     */
    private val listPositions = mutableSetOf<Int>()

    /**
     * Delayed branch of play(). It copies the singleton's duration and position onto the current
     * model, then plays whatever page currentPosition points to when the post fires, not when it
     * was queued.
     */
    private val playRunnable = Runnable {
        val currentData = currentData ?: return@Runnable
        currentData.duration = RingtonePlayer.getInstance().duration
        currentData.currentPosition = RingtonePlayer.getInstance().currentPosition

        // Stops when currentPosition is out of range, which also keeps the non-null assertion
        // below from failing.
        getDataOrNull(currentPosition) ?: return@Runnable
        RingtonePlayer.getInstance().play(listData, getDataOrNull(currentPosition)!!, this, UIType.DETAIL)
    }

    @SuppressLint("SetTextI18n")
    private val mTimer: CountDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Adding 1000 before dividing shows 3, 2, 1 instead of 2, 1, 0. For example, 2990 ms
            // left gives 3990 / 1000 = 3, and 990 ms left gives 1.
            nextLayout?.secondTimeTv?.text = "${(millisUntilFinished + 1000) / 1000}"
        }

        // Fires about three seconds after start() unless cancelCountDownTimer ran first.
        override fun onFinish() {
            onNextItem?.invoke(true)
            numberOfAutoItems++
        }
    }

    fun setRingtonePlayerListener(ringtonePlayerListener: RingtonePlayerListener) {
        this.ringtonePlayerListener = ringtonePlayerListener
    }

    /**
     * CallBacks
     * */
    override fun onBeforePlay(dataUrl: String) {
        // Starts the loading clock and shows the spinner on the current page before the audio is
        // ready.
        time = System.currentTimeMillis()
        getViewHolder(currentPosition)?.binding?.loadingPb?.setGone(false)
    }

    override fun onPlay() {
        // Ignores callbacks for a ringtone that is not the one shown on the current page.
        if (!isCurrRingtone()) return
        val holder = getViewHolder(currentPosition) ?: return
        holder.binding.loadingPb.setGone(true)

        context?.let {
            if(visualExoPlayer == null) visualExoPlayer = VisualExoPlayer(it, true)
        }

        visualExoPlayer?.let {

            val playerView = holder.binding.containerVideo
            // Locks on the player object so that attaching the view and swapping the media source
            // are not interleaved.
            synchronized(it) {
                try {
                    val uri = RawResourceDataSource.buildRawResourceUri(2131886096)
                    // The source is rebuilt only when the player moves to another page's
                    // container; on the same page, playWhenReady below just resumes it.
                    if (it.attachedView() != playerView) {
                        uri.toString()
                        it.attachView(playerView)
                        val dataSource = RawResourceDataSource(App.getInstance())
                        val mediaSourceFactory = ExoMediaSourceFactory(dataSource)
                        val extractorsFactory = DefaultExtractorsFactory()
                        // Wraps the default extractors in the ProgressiveMediaExtractor.Factory
                        // form that ProgressiveMediaSource.Factory takes.
                        val extractorsFactoryWrapper = ProgressiveMediaExtractor.Factory { BundledExtractorsAdapter(extractorsFactory) }
                        val drmSessionManagerProvider = DefaultDrmSessionManagerProvider()
                        val loadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()
                        val source = MediaItem.fromUri(uri)
                        // The last argument is the continue-loading check interval: 1024 * 1024 =
                        // 1,048,576 bytes.
                        val mediaSource = ProgressiveMediaSource.Factory(
                            mediaSourceFactory,
                            extractorsFactoryWrapper,
                            drmSessionManagerProvider,
                            loadErrorHandlingPolicy,
                            1024 * 1024
                        ).createMediaSource(source)

                        it.player?.let { player ->
                            player.setMediaSource(mediaSource)
                            player.prepare()
                        }
                        // Start listeners run only after a new source has been set and prepared.
                        it.startListeners.forEach(VisualExoPlayer.VisualExoPlayerListener::onStart)
                    }
                } catch (ignored: Exception) {
                }
            }

            // Runs whether or not the source was rebuilt, so a page that keeps its container
            // resumes its visual.
            it.player?.playWhenReady = true
        }

        val baseModel = getDataOrNull(currentPosition)
        baseModel?.let {
            // Elapsed time since onBeforePlay; a start at 10,000 ms and an onPlay at 10,450 ms
            // give 450.
            val loadingTime = System.currentTimeMillis() - time
            // The flag makes this branch run once per model, while loadingTime is overwritten on
            // every play.
            if (!it.hasLoadedLog) {
                it.hasLoadedLog = true
                val session: AnalyticsSession = AnalyticsReporter.session
            }
            it.loadingTime = loadingTime
        }

        // The listener is told only when the singleton has a current ringtone to pass.
        if (RingtonePlayer.getInstance().currentRingtone == null) return
        ringtonePlayerListener?.onPlay(RingtonePlayer.getInstance().currentRingtone!!)
    }

    override fun onProgress(progress: Int) {
        if (!isCurrRingtone()) return
        ringtonePlayerListener?.onProgress(progress)
    }

    override fun onPauseRingtone() {
        if (!isCurrRingtone()) return

        // Keeps the visual in step with the paused audio.
        visualExoPlayer?.player?.playWhenReady = false
        ringtonePlayerListener?.onPauseRingtone()
    }

    override fun onResumeRingtone() {
        if (!isCurrRingtone()) return

        visualExoPlayer?.player?.playWhenReady = true
        ringtonePlayerListener?.onResumeRingtone()
    }

    override fun onCounting(progress: Int) {

    }

    override fun onError() {
        // Hides the spinner without the isCurrRingtone check, so any error clears the current
        // page's spinner.
        getViewHolder(currentPosition)?.binding?.loadingPb?.setGone(true)
    }

    override fun onResetPlayer() {

    }

    override fun onResetRingtone() {

    }

    /**
     * Unlike the other callbacks, it does not check isCurrRingtone. It stops the visual, places
     * the next bar and starts the countdown.
     */
    override fun onComplete() {
        visualExoPlayer?.player?.playWhenReady = false
        setupNextLayout()
        startCountDownTimer()
    }

    override fun onResetCounting() {
    }

    override fun onPrepared() {
    }

    override fun onPrepareComplete() {
        // Tags the following playback as an automatic advance.
        AppPlaybackControl.AppPlaybackControlFactory.getInstance()
            .setPlaybackSource(PlaybackSource.PlaybackSourceType.AUTO_NEXT)
    }

    /**
     * Logical functions
     * */
    fun onAutoPlayFinish() {
        if (!isCurrRingtone()) return
    }

    /**
     * Inflates the bar once; its click advances only when a next item exists, e.g. position 4 of 5
     * items ignores the tap.
     */
    private fun setupNextLayout() {
        if(nextLayout == null) {
            context?.let {
                nextLayout = NextAudioItemViewPagerBinding.inflate(LayoutInflater.from(it)).apply {
                    root.setOnClickListener {
                        if(currentPosition + 1 < count) onNextItem?.invoke(false)
                    }
                }
            }
        }
        // Detaches the bar first; if there is no holder or no next item it stays detached and the
        // method returns.
        removeNextLayout()
        val viewHolder = getViewHolder(currentPosition) ?: return
        val currentBaseModel = getDataOrNull(currentPosition + 1) ?: return
        nextLayout?.let {
            val layoutParams: FrameLayout.LayoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(64f))
            layoutParams.gravity = Gravity.BOTTOM
            viewHolder.binding.childCardView.addView(it.root, layoutParams)
            it.audioNameTv.setText(currentBaseModel.name)
            // The flag is true when the next model's premiumRingtones equals "0"; any other model
            // type passes false.
            it.imgPremium.setGone(
                when (currentBaseModel) {
                    is RingtoneModel -> {
                        currentBaseModel.premiumRingtones == "0"
                    }
                    else -> false
                }
            )
        }
        // Puts the bar into its paused state so that startCountDownTimer always begins from three
        // seconds.
        cancelCountDownTimer()
    }

    private fun startCountDownTimer() {
        // On the last page there is no next item, so no countdown runs and nothing advances.
        val currentBaseModel = getDataOrNull(currentPosition + 1) ?: return
        nextLayout?.let {
            // Switches the bar to countdown mode: seconds visible, forward arrow.
            if (!it.secondTimeTv.isVisible()) {
                it.secondTimeTv.setVisible(true)
                it.audioNameTv.setText(currentBaseModel.name)
                it.nextAudioIcon.setImageResource(R.drawable.baseline_arrow_forward_white_24)
            }
        }
        mTimer.start()
    }

    /**
     * Reverses startCountDownTimer: stops the timer, hides the seconds and restores the pause
     * icon.
     */
    fun cancelCountDownTimer() {
        mTimer.cancel()
        nextLayout?.let {
            if (it.secondTimeTv.isVisible()) {
                it.secondTimeTv.setVisible(false)
                it.nextAudioIcon.setImageResource(R.drawable.baseline_pause_white_24)
            }
        }
    }

    /**
     * Null whenever currentPosition falls outside the data.
     */
    val currentData: RingtoneModel?
        get() = getDataOrNull(currentPosition)

    private fun isCurrRingtone(): Boolean {
        currentData ?: return false
        // True only when the singleton reports this page's model as its current one.
        return RingtonePlayer.getInstance().isCurrent(currentData!!)
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): RingtoneViewHolder {
        // Inflated with no parent; the minimum scale is applied right away.
        return RingtoneViewHolder(
            ItemViewPagerRingtoneDetailBinding.inflate(
                LayoutInflater.from(
                    container.context
                )
            )
        ).also { it.setScale(minScaleItems) }
    }

    fun pause() {
        // Besides pausing audio, cancels the countdown and any pending delayed play.
        RingtonePlayer.getInstance().pause()
        bindViewWhenPause()
    }

    fun stop() {
        // Stop ringtone playback
        RingtonePlayer.getInstance().stopPlayback(resetPlayer = false, resetUri = false)
        bindViewWhenPause()
    }

    /**
     * Serialised on the adapter's monitor. A negative position replays the current page. For
     * example, play(3, 500) while on page 2 clears page 2's spinner, countdown and bar, moves to
     * 3, then posts playRunnable for 500 ms.
     */
    @Synchronized
    fun play(position: Int = -1, delayMillis: Long = 0L) {
        // Registers this adapter only when no callback is set; an existing callback is left in
        // place.
        if (RingtonePlayer.getInstance().callback == null) {
            RingtonePlayer.getInstance().callback = this
        }
        val position = if(position < 0) currentPosition else position

        if(currentPosition != position) {
            getViewHolder(currentPosition)?.binding?.loadingPb?.setGone(true)
            cancelCountDownTimer()
            removeNextLayout()
        }

        currentPosition = position

        // Drops any earlier delayed request so that only the latest one fires.
        mHandler.removeCallbacks(playRunnable)

        visualExoPlayer?.player?.playWhenReady = false

        if (delayMillis > 0) {
            bindViewWhenPause()
            mHandler.postDelayed(playRunnable, delayMillis)
        } else {
            RingtonePlayer.getInstance().play(listData, getDataOrNull(currentPosition), this, UIType.DETAIL)
        }
    }

    /**
     * Shared quieting step: countdown off, pending play dropped, visual paused.
     */
    private fun bindViewWhenPause() {
        cancelCountDownTimer()
        mHandler.removeCallbacks(playRunnable)
        visualExoPlayer?.player?.playWhenReady = false
    }

    fun release() {
        // The surface is cleared and the player released before references are nulled, so the view
        // no longer holds the released player.
        visualExoPlayer?.let {
            VisualExoPlayer.onRelease(it)
            it.startListeners.clear()
            it.player?.let{ player ->
                player.clearVideoSurface()
                player.release()
            }
            it.playerView?.let { playerView ->
                playerView.player = null
            }
            it.playerView = null
            it.player = null
        }
        disposableAds?.dispose()
        composite.dispose()
        adsModel?.let {
            it.ads?.destroy()
        }
        mTimer.cancel()
        // A null token removes every callback and message posted to this handler.
        mHandler.removeCallbacksAndMessages(null)

        // clear() disposes each holder's subscriptions but keeps the containers usable.
        allViewHolders.forEach {
            it.disposables.clear()
        }
    }

    fun removeNextLayout() {
        // The safe cast makes this a no-op when the bar has no parent.
        nextLayout?.let {
            (it.root.parent as? ViewGroup)?.removeView(it.root)
        }
    }

    override fun onRecycleViewHolder(holder: RingtoneViewHolder) {
        // The binding is read before super runs, then the container's views are removed, the
        // spinner hidden and the scale reset.
        val binding = holder.binding
        super.onRecycleViewHolder(holder)
        try {
            holder.disposables.clear()
            binding.containerVideo.removeAllViews()
            binding.loadingPb.setGone(true)
            holder.setScale(minScaleItems)
        } catch (ignored: Exception) {

        }
    }

    /**
     * Binding only records the position and registers the callback; page content is not set here.
     */
    override fun onBindViewHolder(holder: RingtoneViewHolder, position: Int) {
        listPositions.add(position)

        if (RingtonePlayer.getInstance().callback == null) {
            RingtonePlayer.getInstance().callback = this
        }
    }

    private val canLoadAds: Boolean
        get() = !isHiddenAd && (adsModel == null || adsModel!!.countDisplay > numberOfAdImpressions)
}
