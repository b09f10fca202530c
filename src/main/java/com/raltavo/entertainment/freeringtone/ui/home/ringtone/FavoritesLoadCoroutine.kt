/*
 * Fetches favorite-ringtone status from the fragment's view model; that view model must be a
 * HomeRingtoneViewModel or the cast throws.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

internal suspend fun loadFavoritesStatus(fragment: RingFeaturedFragment): Any? {
    val viewModel = fragment.viewModel as HomeRingtoneViewModel
    return viewModel.getStatusFavoriteRingtone()
}
