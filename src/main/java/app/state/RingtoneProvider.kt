/*
 * Wraps one ringtone in an immutable reference so it is passed as a unit.
 */
package app.state

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

class RingtoneProvider(val ringtone: Ringtone)
