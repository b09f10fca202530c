/*
 * Lists the sources a search can start from, each with the text getValue returns; value is typed
 * nullable, yet every constant sets one.
 */
package com.tp.tracking.event

enum class SearchFrom(val value: String?) {
    KEYWORD("keyword"),
    SEARCH_TREND("search_trend"),
    SUGGESTION("suggestion"),
    MOOD("mood"),
    ARTIST_SUGGESTION("artist_suggestion"),
    RECENT_SEARCH("recent_search"),
    SEARCH_RESULT_ARTIST("search_result_artist");

    companion object {
        fun getValue(from: SearchFrom): String? {
            return from.value
        }
    }
}
