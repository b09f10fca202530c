package com.raltavo.entertainment.freeringtone.ui.detail

import androidx.fragment.app.Fragment
import app.util.AppLog
import ads.MonitoringEventLogger
import com.raltavo.entertainment.freeringtone.data.db.entity.Hashtag
import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import com.tp.tracking.event.DownloadStateType
import com.tp.tracking.model.TrackingRing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DetailFragment : Fragment() {

    // Reloads the ringtone from the database and sets it only when it is stored there.
    private suspend fun prepareSetRingtoneCoroutine(ringtone: Ringtone): Unit? {
        val dbRingtone: Ringtone? = detailViewModel.ringtoneRepository.getRingtoneById(ringtone.getId())
        if (dbRingtone != null) {
            this.setRingtoneFromDb(dbRingtone)
            // Unit means success; null means the id was not found and nothing was set.
            return Unit
        }
        return null
    }

    private suspend fun favoriteUpdateCoroutine() {
        userProfileViewModel.updateFavoriteProfile()
    }

    private suspend fun sendFavoriteProfileUpdateCoroutine(dbRingtone: Ringtone) {
        val listHashTag: List<Hashtag> = dbRingtone.getListHashtags()
        this.accountManager.updatePreferences(this.preferencesHelper)
        this.preferencesHelper.setLastFavoriteId(dbRingtone.getId())
        this.preferencesHelper.updateHashTagFavorite(listHashTag)
        // Only the profile update switches to the main thread; the preferences are written first
        // on the calling dispatcher.
        withContext(Dispatchers.Main) {
            this@DetailFragment.favoriteUpdateCoroutine()
        }
    }

    private suspend fun recordDownloadEventCoroutine(ringtone: Ringtone, type: DownloadStateType) {
        try {
            val ringInfo: TrackingRing = ringtone.toTrackingRing()
            AppLog.logInfo("OptimizeDownload >>>> recordEventDownload: time = " + ringInfo.getWaitingTimeDown())
            trackingManager.trackDownload(ringInfo, type)
            val historyFolder: String = type.getValue()
            var inFav: String = "0"
            // The id is checked before it is appended below, so "1" marks only the first recorded
            // download of this ringtone and repeats log "0".
            if (preferencesHelper.isNotInListDown(ringtone.getId())) {
                inFav = "1"
            }
            var hashTag: String? = ringInfo.getHashTagName()
            if (hashTag == null) {
                hashTag = ""
            }
            MonitoringEventLogger.recordRingDownload(ringInfo, historyFolder, inFav, hashTag)
            // Appended last, so if tracking or logging throws, the id is not stored and the next
            // download still counts as first.
            preferencesHelper.appendListIdDown(ringtone.getId())
        } catch (e: Exception) {
            AppLog.logDebug("Error recordEventDownload: " + e.message)
        }
    }

    private suspend fun setupObserverDelayCoroutine() {
        // If the coroutine is cancelled during this wait, the dialog is not shown.
        delay(timeMillis = 200L)
        this.showSetRingtoneDialogStatic(true, null)
    }
}
