package listener

/** A swipe-detail card's play/pause control was tapped. */
interface PlaybackListener {
    /**
     * Takes no argument, so each card needs its own listener to know which card was tapped.
     */
    fun onPlayPauseClicked()
}
