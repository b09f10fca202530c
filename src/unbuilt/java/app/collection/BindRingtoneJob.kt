/*
 * Stores a ringtone's position and page on its view holder's item, counting only entries whose id
 * is not NativeAdTypeId.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import java.util.stream.Collectors

internal class BindRingtoneJob(holder: RingtoneAdapter.RingtoneViewHolder, private val adapter: RingtoneAdapter, private val ringtone: Ringtone) {
    private val holder: RingtoneAdapter.RingtoneViewHolder

    init {
        this.holder = holder
    }

    fun run() {
        // Index among real ringtones, native ad placeholders are skipped
        holder.getItemRing()!!.setRingindex(
            adapter.getCurrentList().stream().filter { r -> r!!.id != "NativeAdTypeId" }
                .collect(Collectors.toList()).indexOf(ringtone)
        )
        // Division truncates, so index 45 with pageSize 20 gives page 2.
        holder.getItemRing()!!.setPageindex(holder.getItemRing()!!.getRingindex() / adapter.pageSize)
    }
}
