/*
 * Joins the ringtone's hashtag objects with semicolons, merges that string into hashtagName
 * through AdjustManager.mergeHashtags and overwrites the field.
 */
package app.collection

import app.adjust.AdjustManager
import com.raltavo.entertainment.freeringtone.data.db.entity.Hashtag
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import java.util.stream.Collectors

class HashtagNameJob(private val ringtone: Ringtone) {
    fun run() {
        val hashtagStr = ringtone.hashtagName
        // For example, tags pop and rock join to pop;rock.
        val joinedHashtags = ringtone.listHashtags.stream()
            .map<String> { x: Hashtag -> x.getHashtag() }
            .collect(Collectors.joining(";"))
        ringtone.hashtagName = AdjustManager.mergeHashtags(hashtagStr, joinedHashtags)
    }
}
