/*
 * Shows the download or downloaded controls from the ringtone's onlineRing flag, updating views on
 * the main thread.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DetailFragment.downloadUi(entity: Ringtone) {
        // Only 1 means online; any other value shows the downloaded state.
        val favorite = entity.onlineRing == 1

        withContext(Dispatchers.Main) {
            updateDownloadVisibility(favorite)
        }
    }
