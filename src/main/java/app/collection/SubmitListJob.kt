/*
 * Hands a prepared ringtone list to the adapter's submitRingtones when run is called.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

class SubmitListJob(private val adapter: RingtoneAdapter, private val list: MutableList<Ringtone>) {
    fun run() {
        adapter.submitRingtones(list)
    }
}
