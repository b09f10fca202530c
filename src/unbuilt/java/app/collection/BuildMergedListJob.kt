/*
 * Flags each ringtone as favorite and offline when the DAO reports its id saved, mutating the
 * ringtones in place. It then writes the list to result, with native ads inserted when native ads
 * are supported and the config is not ad-free. Callers read result.element after run returns.
 */
package app.collection

import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlin.jvm.internal.Ref

class BuildMergedListJob(
    private val ringtones: MutableList<Ringtone>,
    private val adapter: RingtoneAdapter,
    private val result: Ref.ObjectRef<List<Ringtone>>
) {
    suspend fun run() {
        for (ringtone in ringtones) {
            if (MainApplication.getInstance().getRingtoneDao().isRingtoneSaved(
                    ringtone.id
                )
            ) {
                // A ringtone is flagged favorite only when isRingtoneSaved returns true for its
                // id.
                ringtone.setFavorite(1)
            }
            // Ringtones already saved in the DB are marked as offline
            if (MainApplication.getInstance().getRingtoneDao().isRingtoneSaved(ringtone.id)) {
                ringtone.setOnlineRing(0)
            }
        }

        if (MainApplication.getInstance().getCommonInfo().value.getSupportNative() &&
            !adapter.getAdsConfig().isAdFree()
        ) {
            // The position is reset to 0 here, whereas MergeRingtoneDbJob appends to the existing
            // list without resetting it.
            adapter.setAdsPosition(0)
            result.element = insertNativeAds(adapter, ringtones.toMutableList())
        } else {
            result.element = ringtones
        }
    }
}
