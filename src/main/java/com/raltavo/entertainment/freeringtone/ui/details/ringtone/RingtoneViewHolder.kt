package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import com.raltavo.entertainment.freeringtone.databinding.ItemViewPagerRingtoneDetailBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BasePagerAdapter
import io.reactivex.disposables.CompositeDisposable

/** A detail pager page: the ringtone's card, and the work bound to it while it is shown. */
class RingtoneViewHolder(val binding: ItemViewPagerRingtoneDetailBinding) : BasePagerAdapter.ViewHolder(binding.root) {
    /**
     * Collects the subscriptions tied to this page so they can be dropped together when the page
     * stops being shown.
     */
    val disposables = CompositeDisposable()

    /** Sets the card's scale at once. */
    fun setScale(scale: Float) {
        // Both axes take the same value, so the card keeps its proportions.
        binding.cardView.scaleX = scale
        binding.cardView.scaleY = scale
    }

    /** Moves the card to [scale] with a short animation (while the pager scrolls). */
    fun scale(scale: Float) {
        // Runs for 150 ms. A new call on the same animator replaces a scale animation that is
        // still running.
        binding.cardView.animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION_MS).start()
    }

    private companion object {
        const val SCALE_DURATION_MS = 150L
    }
}
