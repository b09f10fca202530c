package com.raltavo.entertainment.freeringtone.data.model

/**
 * The earlier app version's search-history row (HashTagsRing) and the database's Suggestion row
 * are one search: name for name, hashtag for searchkey, type and time alike.
 */
fun HashTagsRing.toSuggestion(): Suggestion = Suggestion(
    id = id.toString(),
    name = name,
    searchkey = hashtag ?: "",
    type = type ?: "",
    time = time
)

/**
 * An empty searchkey becomes a null hashtag, and the other way a null hashtag becomes "", so an
 * empty and a missing hashtag round-trip alike. A non-numeric id becomes 0, and a null time
 * becomes 0.
 */
fun Suggestion.toHashTagsRing(): HashTagsRing =
    HashTagsRing(hashtag = searchkey.ifEmpty { null }, name = name).also {
        it.id = id?.toLongOrNull() ?: 0
        it.type = type
        it.time = time ?: 0L
    }
