/*
 * After waiting 1.5 seconds, scrolls the fragment's list so positionFocus sits at the top with
 * zero offset, but only when oldPositionFocus is not negative.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import androidx.recyclerview.widget.LinearLayoutManager
import com.raltavo.entertainment.freeringtone.databinding.RecyclerViewLayoutBinding
import kotlinx.coroutines.delay

internal suspend fun scrollToItemRingPositionFocus(obj: RingFeaturedFragment, oldPositionFocus: Int, positionFocus: Int) {
    delay(1500)
    // The layout manager must be a LinearLayoutManager or this cast throws.
    if (oldPositionFocus >= 0) (obj.dataBinding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
        positionFocus,
        0
    )
}
