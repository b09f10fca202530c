/*
 * Waits 1.5 seconds, then scrolls the fragment's list to targetPosition, but only when index is
 * non-negative.
 */
package com.raltavo.entertainment.freeringtone.ui.list

import androidx.recyclerview.widget.LinearLayoutManager
import com.raltavo.entertainment.freeringtone.databinding.FragmentListRingtoneV2Binding
import kotlinx.coroutines.delay

internal suspend fun scrollToItemCoroutine(index: Int, fragment: ListRingtoneFragment, targetPosition: Int) {
    delay(1500)
    if (index >= 0) {
        val layoutManager = (fragment.dataBinding as FragmentListRingtoneV2Binding).recyclerView.layoutManager
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(targetPosition, 0)
    }
}
