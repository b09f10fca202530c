/*
 * Appends a newly fetched page of ringtones to the adapter's current list. Each ringtone takes the
 * adapter's group and entry point, and is flagged favorite or offline by id lookup in two DAO
 * lists. The old list then loses its last native ad entry and gains the new items. Native ads may
 * be inserted before the result is submitted on the main thread, and a pending merge then triggers
 * a layout animation.
 */
package app.collection

import app.util.applyLayoutAnimation
import com.raltavo.entertainment.freeringtone.MainApplication
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MergeRingtoneDbJob(
    private val ringtones: MutableList<Ringtone>,
    private val adapter: RingtoneAdapter
) {
    suspend fun run() {
        // Both lists load once before the loop, and each ringtone then scans each list linearly.
        val savedRingtones = MainApplication.getInstance().getRingtoneDao().getAllRingtones()
        val notOfflineRingtones =
            MainApplication.getInstance().getRingtoneDao().getAllRingtonesOrdered()

        for (ringtone in ringtones) {
            ringtone.setRingInGroup(adapter.getRingInGroup())
            ringtone.setEntryPoint(adapter.getEntryPoint())
            // Mark ringtones that appear in the first saved list as favorite
            val isFavorite = savedRingtones.stream()
                .anyMatch { x -> x.getId() == ringtone.id }
            val isOffline = notOfflineRingtones.stream()
                .anyMatch { x -> x.getId() == ringtone.id }

            if (isFavorite)
                ringtone.setFavorite(1)

            // Ringtones found in the second saved list are marked as offline
            if (isOffline)
                ringtone.setOnlineRing(0)
        }


        // Edits go to a copy, and the adapter's list is replaced only by the submit step.
        val oldList = mutableListOf<Ringtone>().apply{ addAll(adapter.getCurrentList())}
        val lastNaviteAdIndex = oldList.lastIndexOf(adapter.getNativeAdRingtone())
        // Remove the last native ad placeholder from the old list before appending
        if (lastNaviteAdIndex != -1) oldList.removeAt(lastNaviteAdIndex)

        if (MainApplication.getInstance().getCommonInfo().value.getSupportNative() &&
            !adapter.getAdsConfig().isAdFree()
        ) {
            oldList.addAll(ringtones)
            val nativeList = insertNativeAds(adapter, oldList)

            withContext(Dispatchers.Main) { SubmitNativeListJob(adapter, nativeList).run() }
        } else {
            oldList.addAll(ringtones)
            withContext(Dispatchers.Main) { SubmitListJob(adapter, oldList).run() }
        }

        // The flag is cleared before animating, so only the first merge after it is set animates.
        if (adapter.getPendingMerge()) {
            adapter.setPendingMerge(false)
            adapter.getRecyclerViewRef()?.get()?.let {
                applyLayoutAnimation(it)
            }
        }
    }
}
