/*
 * Pairs one ringtone with a ringtone list; both are read-only references.
 */
package app.state

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

class HashtagDetailEvent(
    val ringtone: Ringtone,
    val listRingtone: List<Ringtone>
)
