/*
 * Mutable record of a chosen artist: its position, a count, an optional keyword and where it was
 * picked. The source defaults to ARTIST_SUGGESTION.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class ArtistTracking(
    var artistId: Int? = 0,
    var artistName: String = "",
    var artistPosition: Int = 0,
    var artistCount: Int = 0,
    var keyword: String? = null,
    var selectFrom: SelectFrom = SelectFrom.ARTIST_SUGGESTION
) {
    /**
     * value holds the string form of each source, for example RECENT_SEARCH gives "recent_search".
     */
    enum class SelectFrom(val value: String) {
        ARTIST_SUGGESTION("artist_suggestion"),
        SEARCH_RESULT_ARTIST("search_result_artist"),
        RECENT_SEARCH("recent_search")
    }
}
