/*
 * Adapts a hashtag click into a no-argument function that forwards the bound ring to the adapter's
 * current click handler.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone.hashtag

import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing

class ClickCallback(private val adapter: HashTagAdapter, private val ring: HashTagsRing) :
    (() -> Unit) {
    override fun invoke() {
        // The handler is read at click time, so one set after binding still receives clicks; with
        // none set, nothing happens.
        adapter.onClickedItem?.invoke(ring)
    }
}
