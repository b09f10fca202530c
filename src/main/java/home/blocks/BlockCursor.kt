/*
 * Mutable next-read index per source list, advanced as blocks are built.
 */
package home.blocks

data class BlockCursor(
    var iHashtag: Int = 0,
    var iTopdown: Int = 0,
    var iTrending: Int = 0,
    var iNewItems: Int = 0
)
