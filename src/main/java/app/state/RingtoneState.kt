/*
 * Immutable wrapper around a single ringtone, fixed at construction time.
 */
package app.state

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

class RingtoneState(val ringtone: Ringtone)
