package model

import androidx.databinding.ObservableField
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import listener.PlaybackListener

/**
 * The item of a swipe-detail card (video_card): its ringtone, the next one in the list, whose name
 * the card shows as its subtitle, and the card's play/pause listener.
 */
class ClickCallback(
    val ringtone: Ringtone,
    val nextRingtone: Ringtone?,
    val listener: PlaybackListener
) {
    /**
     * Starts as the next ringtone's name, and is null when the card has no next ringtone.
     */
    val title: ObservableField<String> = ObservableField(nextRingtone?.name)

    fun onPlayPauseClicked() {
        listener.onPlayPauseClicked()
    }
}
