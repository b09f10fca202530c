package com.raltavo.entertainment.freeringtone.ui.search.ringtone

import app.ringtone.dao.findById
import com.raltavo.entertainment.freeringtone.data.api.ResponseModel
import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import io.reactivex.functions.Consumer

/**
 * A page of search results, still on the io thread: each ringtone the database holds takes its
 * saved favourite, download, share and reward-ad state (as the list screen's pages do).
 */
internal class SearchResponseHandler(
    private val viewModel: SearchRingtoneViewModel
) : Consumer<ResponseModel<RingtoneModel>> {
    /**
     * Runs on the io thread, so the per-item database lookups stay off the main thread; items are
     * changed in place.
     */
    override fun accept(response: ResponseModel<RingtoneModel>) {
        // An empty page does nothing.
        response.data.forEach { ringmodel ->
            val ringTone = viewModel.database.ringtoneDao().findById(ringmodel.id)
            // Ringtones missing from the database keep the flags the server sent.
            if (ringTone != null) {
                ringmodel.isFavorite = ringTone.isFavorite
                ringmodel.hasDownloaded = ringTone.hasDownloaded
                ringmodel.hasShared = ringTone.hasShared
                ringmodel.hasShownRewardAd = ringTone.hasShownRewardAd
            }
        }
    }
}
