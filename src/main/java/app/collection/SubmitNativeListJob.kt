/*
 * Submits a ringtone list to the adapter; MergeRingtoneDbJob uses it after inserting native ads.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

class SubmitNativeListJob(private val adapter: RingtoneAdapter, private val list: MutableList<Ringtone>) {
    fun run() {
        adapter.submitRingtones(list)
    }
}
