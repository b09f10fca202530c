package app.ringtone.dao

import com.raltavo.entertainment.freeringtone.data.model.HashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.toHashTagsRing
import com.raltavo.entertainment.freeringtone.data.model.toSuggestion
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.rx2.rxSingle

/*
 * The search history as the earlier app version's search screen asks for it: HashTagsRing in and
 * out (converted to and from the Suggestion row).
 */

/** The stored search of this name; null when there is none. */
fun SuggestionDao.get(name: String): HashTagsRing? = runBlocking {
    // searchByName matches substrings, so the exact, case-sensitive name is picked from its hits.
    // For example, "rock" also returns "rock ballad".
    searchByName(name).firstOrNull { it.name == name }?.toHashTagsRing()
}

/** Stores this search, one row per search key (its hashtag, else its name). */
fun SuggestionDao.insert(ring: HashTagsRing) {
    val suggestion = ring.toSuggestion()
    runBlocking {
        // The key falls back to the name when the hashtag is empty. Passing type twice makes the
        // CASE always store the new type. A missing time or count is stored as 0.
        updateOrInsertBySearchKey(
            suggestion.searchkey.ifEmpty { suggestion.name }, suggestion.name, suggestion.type,
            suggestion.type, suggestion.time ?: 0L, suggestion.ringtoneCount ?: 0
        )
    }
}

/** Moves the stored search of this name to [time]. */
fun SuggestionDao.update(time: Long, name: String) {
    runBlocking {
        searchByName(name).firstOrNull { it.name == name }?.let {
            // Only the time changes, since the row's own type is passed as both type values. A
            // name with no row is ignored.
            updateBySearchKey(it.searchkey, it.name, it.type, it.type, time, it.ringtoneCount ?: 0)
        }
    }
}

/**
 * Deletes every row with exactly this name, whatever its search key.
 */
suspend fun SuggestionDao.delete(ring: HashTagsRing) {
    searchByName(ring.name).filter { it.name == ring.name }.forEach { delete(it) }
}

/** The latest searches, newest first. */
val SuggestionDao.list: Single<List<HashTagsRing>>
    get() = rxSingle { getRecent().map { it.toHashTagsRing() } }

/** The stored searches whose name holds [text]. */
fun SuggestionDao.getSuggestion(text: String): Single<List<HashTagsRing>> =
    rxSingle { searchByName(text).map { it.toHashTagsRing() } }
