/*
 * Splits a HomeDataModel's hashtag, topdown, trending and new lists into consecutive blocks. A
 * BlockCursor keeps one index per list, buildBlock slices from those indexes and advances them,
 * and blocks repeat while any list has items left.
 */
package home.blocks

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.raltavo.entertainment.freeringtone.data.model.HomeDataModel

fun HomeDataModel.buildBlocks(cfg: BlockConfig): List<HomeBlock> {
    val model = this.copyModel()
    val cursor = BlockCursor()
    val list = mutableListOf<HomeBlock>()
    while (cursor.hasMore(model)) {
        val block = model.buildBlock(cursor, cfg)
        // If every configured count is zero or negative, no index advances, so this empty block is
        // what ends the loop.
        if (block.isEmpty) break
        list += block
    }
    return list
}

fun HomeDataModel.flattenRingtones(cfg: BlockConfig): List<Ringtone> =
    this.buildBlocks(cfg).flatMap { it.flatten() }

// ------------------- Internals -------------------

private fun HomeDataModel.buildBlock(cursor: BlockCursor, cfg: BlockConfig): HomeBlock {
    // With default counts and 3 hashtags, block one takes 2 hashtags, block two takes 1, and later
    // blocks take none.
    val (hTake, hNext) = hashtag.take(cursor.iHashtag, cfg.fromHashtag)
    val (tdTake, tdNext) = topdown.take(cursor.iTopdown, cfg.fromTopdown)
    val (trTake, trNext) = trending.take(cursor.iTrending, cfg.fromTrending)
    val (nwTake, nwNext) = new.take(cursor.iNewItems, cfg.fromNewItems)

    cursor.iHashtag = hNext
    cursor.iTopdown = tdNext
    cursor.iTrending = trNext
    cursor.iNewItems = nwNext

    return HomeBlock(hTake, tdTake, trTake, nwTake)
}

// Takes up to [count] items beginning at [start]; returns them together with the next start index.
private fun List<Ringtone>.take(start: Int, count: Int): Pair<List<Ringtone>, Int> {
    if (count <= 0) return listOf<Ringtone>() to start
    val remaining = size - start
    // Example: size 5, start 4, count 4 gives one item and next index 5.
    if (remaining <= 0) return listOf<Ringtone>() to start
    val takeCount = minOf(count, remaining)
    val slice = buildList(takeCount) {
        var i = 0
        while (i < takeCount) { add(this@take[start + i]); i++ }
    }
    return slice to start + takeCount
}

/**
 * global and campaign are copied but never split into blocks.
 */
private fun HomeDataModel.copyModel(): HomeDataModel = HomeDataModel(
    global = global.toList(),
    campaign = campaign.toList(),
    hashtag = hashtag.toList(),
    topdown = topdown.toList(),
    trending = trending.toList(),
    new = new.toList(),
)

private fun BlockCursor.hasMore(m: HomeDataModel): Boolean =
    iHashtag < m.hashtag.size ||
            iTopdown < m.topdown.size ||
            iTrending < m.trending.size ||
            iNewItems < m.new.size
