/*
 * Sets how many ringtones each home block takes from each source list.
 */
package home.blocks

data class BlockConfig(
    val fromHashtag: Int = 2,
    val fromTopdown: Int = 4,
    val fromTrending: Int = 4,
    val fromNewItems: Int = 4
)
