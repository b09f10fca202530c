/*
 * Turns the ringtone's favorite flag into a boolean and updates the favorite icon on the main
 * thread, optionally with a pulse.
 */
package com.raltavo.entertainment.freeringtone.ui.detail

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DetailFragment.favoriteUi(
        entity: Ringtone,
        animateScaleUp: Boolean = false,
    ) {
        // Only the value 1 counts as favorite.
        val favorite = entity.favorite == 1

        withContext(Dispatchers.Main) {
            updateFavoriteIcon(favorite, animateScaleUp)
        }
    }
