/*
 * Suspending helper that asks the fragment's view model for the favorite-ringtone status.
 */
package com.raltavo.entertainment.freeringtone.ui.list

internal suspend fun favoritesDataCoroutine(fragment: ListRingtoneFragment) = (fragment.viewModel as ListRingtoneViewModel).getStatusFavoriteRingtone()
