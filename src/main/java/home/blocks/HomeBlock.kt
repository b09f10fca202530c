/*
 * Holds one block's ringtones grouped by source list; flatten joins them in hashtag, topdown,
 * trending, newItems order.
 */
package home.blocks

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

data class HomeBlock(
    val hashtag: List<Ringtone>,
    val topdown: List<Ringtone>,
    val trending: List<Ringtone>,
    val newItems: List<Ringtone>
) {
    fun flatten(): List<Ringtone> = buildList {
        addAll(hashtag)
        addAll(topdown)
        addAll(trending)
        addAll(newItems)
    }

    /**
     * True only when all four lists are empty; buildBlocks stops at such a block.
     */
    val isEmpty: Boolean
        get() = hashtag.isEmpty() && topdown.isEmpty() && trending.isEmpty() && newItems.isEmpty()
}
