package com.raltavo.entertainment.freeringtone.ui.custom

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView

/**
 * The visual (a looping video) shown on the detail card of the ringtone playing: one player whose
 * view moves to the card of the page that plays. With [isMute] the visual plays without sound, so
 * only the ringtone is heard.
 */
class VisualExoPlayer(context: Context, isMute: Boolean) {
    /** Told when the visual starts on a newly attached card. */
    interface VisualExoPlayerListener {
        fun onStart()
    }

    var player: ExoPlayer? = ExoPlayer.Builder(context).build().apply {
        // Repeats the one item so the visual loops for as long as it plays.
        repeatMode = Player.REPEAT_MODE_ONE
        if (isMute) volume = 0f
    }

    var playerView: StyledPlayerView? = StyledPlayerView(context).apply {
        // No on-screen controls; playback is driven from code only.
        useController = false
        player = this@VisualExoPlayer.player
    }

    val startListeners: MutableList<VisualExoPlayerListener> = mutableListOf()

    private var attachedContainer: FrameLayout? = null

    /** The card container the visual is shown in; null when none. */
    fun attachedView(): FrameLayout? = attachedContainer

    /** Moves the visual's view into [container]. */
    fun attachView(container: FrameLayout) {
        val view = playerView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        attachedContainer = container
    }

    companion object {
        /** Takes the visual's view off its card, ahead of releasing the player. */
        @JvmStatic
        fun onRelease(visual: VisualExoPlayer) {
            // Only the view is detached; player and playerView stay set.
            visual.playerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // After this attachedView() returns null until the next attachView.
            visual.attachedContainer = null
        }
    }
}
