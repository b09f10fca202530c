package com.raltavo.entertainment.freeringtone.audio

import android.view.View
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.raltavo.entertainment.freeringtone.databinding.ItemViewRingtonePlayerBinding

/**
 * The bar of the earlier app version's lists that shows the ringtone being previewed: its name,
 * a play/pause button that toggles the shared [RingtonePlayer], a close button and the progress.
 * A tap on the bar opens the ringtone's detail; the screens set what that and closing do.
 */
class RingtonePlayerBottomHelper(private val binding: ItemViewRingtonePlayerBinding) {

    /** A tap on the bar: the screen opens the playing ringtone's detail. */
    var onOpenDetail: (() -> Unit)? = null

    /** The close button: the screen stops its list's playback. */
    var onStop: (() -> Unit)? = null

    // The screens name the two callbacks differently.
    var onDetailClick: (() -> Unit)?
        get() = onOpenDetail
        set(value) { onOpenDetail = value }

    /**
     * All three aliases share onOpenDetail. Setting any one of them replaces what another has set;
     * the same holds for onStop's two.
     */
    var onClickPlayer: (() -> Unit)?
        get() = onOpenDetail
        set(value) { onOpenDetail = value }

    var onClickOpen: (() -> Unit)?
        get() = onOpenDetail
        set(value) { onOpenDetail = value }

    var onClickStop: (() -> Unit)?
        get() = onStop
        set(value) { onStop = value }

    var onClickClose: (() -> Unit)?
        get() = onStop
        set(value) { onStop = value }

    /** Wires the bar's clicks. */
    fun setup() {
        binding.root.setOnClickListener { onOpenDetail?.invoke() }
        // The icon is not changed here; screens call pause or resume to match it.
        binding.imgPlayPause.setOnClickListener { RingtonePlayer.instance?.togglePlayPause() }
        binding.imgClose.setOnClickListener {
            // The bar hides itself, so onStop only has to stop the playback.
            hide()
            onStop?.invoke()
        }
    }

    /**
     * Each alias calls setup again, and every call replaces the earlier listeners; none are
     * stacked.
     */
    fun setupClick() = setup()

    fun setupListeners() = setup()

    fun prepare() = setup()

    /** Shows the bar for [ringtone], from the start. */
    fun play(ringtone: RingtoneModel) {
        // Also clears an indeterminate state left by startAnim.
        binding.root.visibility = View.VISIBLE
        binding.txtNameRingtone.text = ringtone.name
        binding.progressBar.isIndeterminate = false
        binding.progressBar.progress = 0
        binding.imgPlayPause.setImageResource(R.drawable.icon_pause)
    }

    fun pause() {
        binding.imgPlayPause.setImageResource(R.drawable.icon_play)
    }

    fun resume() {
        binding.imgPlayPause.setImageResource(R.drawable.icon_pause)
    }

    /** The ringtone is loading: the progress turns indeterminate until it plays. */
    fun startAnim() {
        binding.progressBar.isIndeterminate = true
    }

    /** Shows how far the shared player is into its ringtone, in percent. */
    fun updateProgress() {
        val engine = RingtonePlayer.instance?.mediaPlayer ?: return
        val duration = engine.durationMs
        // The length is not known yet (0 or less), so the bar is left as it is; this also avoids
        // dividing by zero.
        if (duration <= 0) return
        binding.progressBar.isIndeterminate = false
        // Integer percent: 45000 ms into 180000 ms gives 25.
        binding.progressBar.progress = engine.positionMs * 100 / duration
    }

    fun progress() = updateProgress()

    fun hide() {
        binding.root.visibility = View.GONE
    }
}
