/*
 * Drives a vertically swiped list of ringtone cards in which one shared row of controls (a
 * progress bar, two time labels and a play icon, all passed in from outside the list) follows
 * whichever card's ringtone the RingtonePlayer is currently handling. Each view holder registers
 * itself as the player's callback through playList or setCallback, and each callback mostly
 * returns early unless that holder's ringtone is the current one. A single process-wide ExoPlayer
 * loops a bundled background video, and bind moves its surface onto the card that is playing.
 * Playback auto-repeats up to three times for ringtones longer than ten seconds; after that the
 * play icon shows a replay symbol.
 */
package app.collection

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

import app.audiofocus.PlayerCallback
import app.audiofocus.RingtonePlayer

import app.util.AppLog
import app.util.NetworkUtils
import app.util.ViewUtils
import app.util.setOnSafeClickListener

import app.res.AttrIds
import app.res.DimenIds2
import app.res.IconIds
import app.res.ResourceIds
import app.res.StringIds

import app.binding2.VideoCardBindingBase

import model.ClickCallback

import com.google.android.exoplayer2.ui.PlayerView
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.tp.tracking.event.StatusType

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.animation.ObjectAnimator

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import listener.PlaybackListener

import app.state.PositionState

/**
 * The ProgressBar, TextViews and icon given here sit outside the RecyclerView and are shared by
 * every holder, so whichever holder last writes to them decides what they show.
 */
class CustomSwipeRingtoneAdapter(
    private val context: Context,
    private val scopeRun: CoroutineScope,
    private val list: MutableList<Ringtone>,
    private val ringtonePlayer: RingtonePlayer,
    private val progressBarTimeRingDetail: ProgressBar,
    private val timeStart: TextView,
    private val timeEnd: TextView,
    private val iconPlayingStatus: AppCompatImageView
) : RecyclerView.Adapter<CustomSwipeRingtoneAdapter.RingtoneDetailViewHolder>() {
    /**
     * Starts as the same object as list, and updateRingtones only mutates it in place, so code
     * that reads list (hasNext, bind) sees the same contents.
     */
    private var ringtoneList: MutableList<Ringtone> = list
    /**
     * A flag at adapter level, shared by all holders, so that only one progress animation can
     * start at a time; cancelAnimation clears it.
     */
    var animating = false
    /**
     * Counts completed plays of the current ringtone; onComplete caps it at 3 and canAutoPlay
     * compares it against that cap.
     */
    private var playCount = 0 // Biến đếm số lần phát
    /**
     * Remembers the PlayerView that last received the shared ExoPlayer, so that bind can switch
     * away from it and release can detach it.
     */
    private var playerView: PlayerView? = null

    /**
     * Set to true when playback starts in onStart and to false when it pauses in onPauseRingtone;
     * both use postValue, so they are safe to call off the main thread.
     */
    val playingState: MutableLiveData<Boolean> = MutableLiveData()

    val adapterContext: Context
        get() = context

    override fun onCreateViewHolder(parent: ViewGroup, itemPosition: Int): RingtoneDetailViewHolder {
        return RingtoneDetailViewHolder(parent)
    }

    /**
     * Detaches the player from the last attached view, tears down the shared video player and
     * finally stops the ringtone player.
     */
    fun release() {
        playerView?.let { view ->
            view.player?.release()
            view.player = null
        }
        releasePlayer()
        ringtonePlayer.stopPlayer(false)
    }

    companion object {
        /**
         * Lives in the companion, so every adapter instance in the process reuses one video player
         * until releasePlayer clears it.
         */
        private var sharedPlayer: ExoPlayer? = null

        /**
         * Builds the player lazily on first use and starts the looping resource video right away;
         * later calls return the same instance without preparing it again.
         */
        fun acquirePlayer(context: Context): ExoPlayer {
            if (sharedPlayer == null) {
                sharedPlayer = ExoPlayer.Builder(context).build().apply {
                    try {
                        // 1: repeat the current item
                        repeatMode = 1
                        val mediaItem = MediaItem.fromUri(Uri.parse("android.resource://${context.packageName}/${DimenIds2.backgroundVideo}"))
                        setMediaItem(mediaItem)
                        prepare()
                        play()
                    } catch (e: Exception) {
                        // A failure while setting up the media is only logged, and the built
                        // player is still stored and returned.
                        AppLog.logDebug("Error play video: ${e.message}")
                    }
                }
            }
            return sharedPlayer!!
        }

        fun releasePlayer() {
            sharedPlayer?.release()
            sharedPlayer = null
        }
    }

    fun resetPlayCount() {
        playCount = 0
    }

    // Cập nhật toàn bộ danh sách ringtone
    fun updateRingtones(ringtoneList: List<Ringtone>) {
        // Clears and refills in place rather than replacing the list, which keeps the shared
        // reference with list intact.
        this.ringtoneList.clear()
        this.ringtoneList.addAll(ringtoneList)
        notifyDataSetChanged() // Reload toàn bộ
    }

    override fun getItemCount(): Int = ringtoneList.size

    override fun getItemViewType(position: Int): Int = 0

    fun canAutoPlay() : Boolean {
        // For example, a 25000 ms ringtone with playCount 2 may auto-play, while a 9000 ms
        // ringtone, or any ringtone once playCount reaches 3, may not.
        return  playCount in 0..2 && ringtonePlayer.getDuration() > 10000L
    }

    /**
     * When bind runs for this position while the player is not yet playing, the delayed loading
     * spinner is started; -1 matches no row.
     */
    var selectedPosition = -1

    fun getRingtoneAt(position: Int): Ringtone {
        // Step back to the last item when the position is past the end
        var safePosition = position
        // Clamps an index past the end to the last item, so with 3 items position 5 yields index
        // 2.
        while (safePosition >= ringtoneList.size && safePosition > 0) {
            safePosition--
        }
        return ringtoneList[safePosition]
    }

    override fun onBindViewHolder(viewHolder: RingtoneDetailViewHolder, position: Int) {
        val ringtone = getRingtoneAt(position)
        viewHolder.bind(position, ringtone)
    }

    /**
     * Serves as both the PlaybackListener and the PlayerCallback for its own ringtone, turning
     * player events into changes on the shared controls and on its own card.
     */
    inner class RingtoneDetailViewHolder(val binding: VideoCardBindingBase) : RecyclerView.ViewHolder(binding.root),
        PlaybackListener, PlayerCallback {

        constructor(parent: ViewGroup):this(
            VideoCardBindingBase.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        /**
         * Assigned to the card's media flipper only if it has no animations yet, so a recycled
         * holder does not replace them.
         */
        private val fadeInAnimation = AnimationUtils.loadAnimation(adapterContext, android.R.anim.slide_in_left)
        private val fadeOutAnimation = AnimationUtils.loadAnimation(adapterContext, android.R.anim.slide_out_right)

        private var animator: ObjectAnimator? = null
        private var position: Int = 0
        private var lastClickPosition = 0
        private var ringtone: Ringtone? = null
        private var progress = 0
        /**
         * The pending delayed-spinner coroutine; it is cancelled before a new one starts and
         * whenever playback reports a state change.
         */
        private var loadJob: Job? = null

        private var playbackItem : ClickCallback? = null
        private val clickListener = View.OnClickListener { onPlayPauseClicked() }

        /**
         * Resets the shared animating flag together with the cancel, because
         * startProgressAnimation refuses to run while that flag is true.
         */
        private fun cancelAnimation() {
            if (animator != null) {
                animating = false
                animator?.cancel()
            }
        }

        private fun startProgressAnimation() {

            // A second call while an animation is running does nothing, including calls from other
            // holders.
            if (animating) return
            animating = true
            timeEnd.text = formatTime(ringtonePlayer.getDuration())

            val maxMillis = ringtonePlayer.getDuration()
            progressBarTimeRingDetail.max = maxMillis
            // Animates the shared bar from its present progress to the full duration, so the bar
            // keeps moving smoothly between onProgress updates.
            animator = ObjectAnimator.ofInt(progressBarTimeRingDetail, "progress", progressBarTimeRingDetail.progress, maxMillis).apply {
                // For example, with a duration of 30000 ms and a position of 12000 ms the
                // animation runs for 18000 ms; a position at or past the end gives a duration of
                // 0.
                val remaining = (maxMillis - ringtonePlayer.getPosition()).toLong()
                duration = if (remaining <= 0L) 0L else remaining
                start()
            }
        }

        // Reset UI về trạng thái bình thường
        private fun showIdleState() {
            AppLog.logInfo("SwipeAdapter changeBackgroundNormal")
            ViewUtils.hide(binding.videoPlayer)
            iconPlayingStatus.setImageResource(IconIds.iconPlay)
        }

        /**
         * With 4 items, position 2 has a next item (3 < 4) and position 3 does not.
         */
        private fun hasNext(): Boolean {
            return position + 1 < list.size
        }

        private fun isRingtonePlayable() : Boolean {
            // The guard that most callbacks use so that only the card whose ringtone is current
            // touches the shared controls; a holder with no ringtone bound counts as not current.
            return ringtone?.let { ring -> ringtonePlayer.isCurrentRingtone(ring) } ?: false
        }

        /**
         * Converts to whole minutes and leftover seconds, so 65000 ms becomes "01:05" and 7000 ms
         * becomes "00:07".
         */
        private fun formatTime(milliseconds: Int): String {
            val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds.toLong())
            var seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds.toLong())
            seconds %= 60

            return when {
                minutes == 0L && seconds < 10 -> "00:0$seconds"
                minutes == 0L -> "00:$seconds"
                seconds < 10     -> "0$minutes:0$seconds"
                else             -> "0$minutes:$seconds"
            }
        }

        private fun onNextClicked(view: View) {
            binding.overlayLayout.visibility = View.GONE
            // Other code picks up the swipe to the next card through this EventBus event, which
            // carries the current position.
            EventBus.getDefault().post(PositionState(position))
        }

        @SuppressLint("SetTextI18n")
        override fun onSeekStart() {
            // Shows the "next ringtone" overlay, with its animation, only if there is a next item
            // and the overlay is not already visible.
            if (!hasNext()) return

            binding.apply {
                if (overlayLayout.visibility == View.GONE) {
                    titleText.visibility = View.GONE
                    avatarImage.visibility = View.VISIBLE
                    val animation = AnimationUtils.loadAnimation(root.context, AttrIds.showNextAnimation)
                    overlayLayout.startAnimation(animation)
                    overlayLayout.visibility = View.VISIBLE
                    durationText.text = context.getString(StringIds.nextRingtone) + " : "
                }
            }
        }

        override fun onBufferCount(count: Int) {}

        override fun onRingtoneChanged(ringName: String?) {
            // When the current ringtone changes, this hides the overlay, shows the bar and the
            // play icon, and stops the bar's animation.
            if (!isRingtonePlayable())
                return
            binding.apply {
                if (overlayLayout.visibility == View.VISIBLE) {
                    overlayLayout.visibility = View.GONE
                }
                progressBarTimeRingDetail.visibility = View.VISIBLE
                iconPlayingStatus.setImageResource(IconIds.iconPlay)
            }
            cancelAnimation()
        }

        override fun onDestroy() {
            // Only the current card resets its progress and stops its animation.
            if (!isRingtonePlayable())
                return
            progress = 0
            cancelAnimation()
        }

        // Phát một ringtone cụ thể
        fun playRingtone(ring: Ringtone) {
            // Starts the whole list at the given ringtone with this holder as the callback, so
            // later events reach it.
            ringtonePlayer.playList(ringtoneList, ring, this, StatusType.OK)
        }

        private fun pauseAnimation() {
            animator?.pause()
        }

        private fun resumeAnimation() {
            // Resumes a paused animator if one exists; otherwise it starts a new one from the
            // current position.
            if (animator != null)
                animator?.resume()
            else
                startProgressAnimation()
        }

        override fun onComplete() {
            // Pauses the background video, resets the shared bar and the start time to zero, and
            // shows the card's video view.
            acquirePlayer(context).pause()
            progress = 0
            binding.videoPlayer.visibility = View.VISIBLE
            progressBarTimeRingDetail.progress = 0
            timeStart.text = formatTime(0)
            cancelAnimation()
            // Incremented before canAutoPlay is checked: after the third completion playCount is
            // 3, auto-play stops and the replay icon is shown.
            if (playCount < 3)
                ++playCount

            if (canAutoPlay()) { // Chỉ phát lại nếu chưa đủ 3 lần
                // Registers this holder again before restarting, so the events of the repeated
                // play reach this card.
                ringtonePlayer.setCallback(this)
                ringtonePlayer.restartFromBeginning()
            } else {
                iconPlayingStatus.setImageResource(IconIds.iconReplay)
            }
        }

        override fun onPrepared() {

        }

        override fun onPauseRingtone(isComplete: Boolean) {
            stopLoading()
            if (!isRingtonePlayable())
                return
            acquirePlayer(context).pause()
            // On completion the icon is left alone, so the replay icon set by onComplete stays
            // visible.
            if (!isComplete) {
                iconPlayingStatus.setImageResource(IconIds.iconPlay)
            }
            pauseAnimation()
            // Flips back from the playing view only when it is the one shown, so a card that is
            // already idle is not flipped.
            if (binding.mediaFlipper.currentView.id == ResourceIds.playingView) {
                binding.mediaFlipper.showPrevious()
            }
            playingState.postValue(false)
        }

        override fun onPlay() {
            stopLoading()
            if (!isRingtonePlayable())
                return
            iconPlayingStatus.setImageResource(IconIds.iconPause)
            resumeAnimation()
            binding.videoPlayer.visibility = View.VISIBLE
            acquirePlayer(context).play()
        }

        override fun onAudioFocusChanged(gainFocus: Boolean) {
            if (isRingtonePlayable())
                // Pauses the ringtone only when this card's ringtone is the current one.
                ringtonePlayer.pausePlayback()
        }

        override fun onStop() {
            // Unlike the other callbacks this one has no current-ringtone guard, so any registered
            // holder resets the shared bar and time label.
            stopLoading()
            progressBarTimeRingDetail.progress = 0
            timeStart.text = formatTime(0)
            cancelAnimation()
            if (binding.mediaFlipper.currentView.id == ResourceIds.playingView) {
                // Jumps straight to the first child with the interval at 0, then sets the interval
                // back to 300.
                binding.mediaFlipper.flipInterval = 0
                binding.mediaFlipper.displayedChild = 0
                binding.mediaFlipper.flipInterval = 300
            }
        }

        override fun onStart(){
            stopLoading()
            // Playback start from the player: hides the overlay, plays the video, shows the pause
            // icon and starts the bar animation.
            if (!isRingtonePlayable())
                return
            binding.apply {
                if (overlayLayout.visibility == View.VISIBLE) {
                    overlayLayout.visibility = View.GONE
                }
                acquirePlayer(context).play()
                videoPlayer.visibility = View.VISIBLE
                iconPlayingStatus.setImageResource(IconIds.iconPause)
                progressBarTimeRingDetail.visibility = View.VISIBLE
            }
            startProgressAnimation()
            playingState.postValue(true)
        }

        override fun onProgress(progress: Int) {
            if (!isRingtonePlayable()) {
                return
            }
            // The time label is read from the player's position, while the bar uses the progress
            // value passed in.
            timeStart.text = formatTime(ringtonePlayer.getPosition())
            // The qualified this is needed because the parameter shadows the field of the same
            // name.
            this@RingtoneDetailViewHolder.progress = progress
            progressBarTimeRingDetail.progress = progress
            if (progressBarTimeRingDetail.visibility == View.GONE)
                progressBarTimeRingDetail.visibility = View.VISIBLE
        }

        override fun onPlayPauseClicked() {

            AppLog.logInfo("clickPlayPause Detail")

            lastClickPosition = position

            // Clicks are ignored while the player is counting down.
            if (ringtonePlayer.isCountingDown()) {
                return
            }

            // Kiểm tra mạng nếu là ringtone online
            if (!NetworkUtils.isNetworkAvailable() &&
                (ringtone?.onlineRing == 1 && !ringtonePlayer.isPlaying())) {
                // Shown only when there is no network, the ringtone is online (onlineRing == 1)
                // and nothing is playing yet, since a sound already playing does not need the
                // network.
                Toast.makeText(binding.root.context, StringIds.noNetwork, Toast.LENGTH_SHORT).show()
                return
            }

            // The card that is current toggles play and pause; any other card restarts the list at
            // its own ringtone.
            if (isRingtonePlayable()) {
                ringtonePlayer.setPaused(false)
                ringtonePlayer.togglePlayPause()
            } else {
                ringtonePlayer.playList(ringtoneList, ringtone, this, StatusType.OK)
            }
        }


        /**
         * Bind data to view and initialize playback state.
         */
        fun bind(position: Int, ringtone: Ringtone) {
            // Position and ringtone must be set first, because hasNext, isRingtonePlayable and the
            // callbacks all read them.
            this.ringtone = ringtone
            this.position = position

            val isCurrent = ringtonePlayer.isCurrentRingtone(ringtone)
            val playerState = ringtonePlayer.getState()

            // The next ringtone is passed along in the ClickCallback, or null on the last card.
            val nextRing: Ringtone? = if (hasNext()) list[position + 1] else null
            playbackItem = ClickCallback(ringtone, nextRing, this)
            binding.setItem(playbackItem)

            // Only a current ringtone that has not completed gets the video surface and live
            // times; any other card is reset to idle.
            if (isCurrent && playerState != RingtonePlayer.PlayState.COMPLETE) {
                val player = acquirePlayer(context)
                // Moves the single shared video surface from the previously attached view onto
                // this card's view.
                PlayerView.switchTargetView(
                    player, playerView, binding.videoPlayer
                )
                playerView = binding.videoPlayer

                // Trạng thái phát nhạc hiện tại, chỉ đồng bộ UI, không reset trạng thái
                timeStart.text = formatTime(ringtonePlayer.getPosition())
                timeEnd.text = formatTime(ringtonePlayer.getDuration())

                when (playerState) {
                    RingtonePlayer.PlayState.PLAY -> {
                        binding.videoPlayer.visibility = View.VISIBLE
                        // Calls onStart when the player state is PLAY but the video has stopped,
                        // which brings a rebound card back in step.
                        if (!player.isPlaying) {
                            onStart()
                        }
                    }
                    else -> {
                        binding.videoPlayer.visibility = View.GONE
                    }
                }
                // Starts the delayed loading spinner for the selected card while its audio has not
                // begun.
                if (selectedPosition == position && !ringtonePlayer.isPlaying()) {
                    startLoadingMusic()
                }
            } else {
                // Cards that are not current zero their progress and stop any animation, which
                // clears state left over from recycling.
                progress = 0
                cancelAnimation()
                showIdleState()
            }

            if (binding.mediaFlipper.inAnimation == null) {
                binding.mediaFlipper.inAnimation = fadeInAnimation
            }
            if (binding.mediaFlipper.outAnimation == null) {
                binding.mediaFlipper.outAnimation = fadeOutAnimation
            }

            // Both listeners are set again on every bind, so the shared play icon always calls the
            // holder bound most recently.
            binding.overlayLayout.setOnSafeClickListener { view -> onNextClicked(view) }
            iconPlayingStatus.setOnClickListener(clickListener)

            binding.executePendingBindings()
        }

        fun startLoadingMusic() {
            // Cancels any earlier timer so that only one is pending; the spinner appears only if a
            // second passes without stopLoading being called.
            loadJob?.cancel()
            ViewUtils.hide(binding.progressBar)
            // Launched on the Main dispatcher because the job changes view visibility.
            loadJob = scopeRun.launch(Dispatchers.Main) {
                delay(1000L)
                if (isActive) {
                    ViewUtils.show(binding.progressBar)
                }
            }.apply { start() }
        }

        fun stopLoading() {
            // Called at the start of every playback callback, so a state change before the
            // one-second delay means the spinner never appears.
            loadJob?.cancel()
            ViewUtils.hide(binding.progressBar)
        }

    }
}
