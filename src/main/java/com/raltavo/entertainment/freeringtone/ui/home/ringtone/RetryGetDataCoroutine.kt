/*
 * Waits the given number of milliseconds, then calls handleRetryGetDataRingtone with 0 and the
 * retry flag.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import kotlinx.coroutines.delay

internal suspend fun retryGetDataRingtone(delay: Long, viewModel: HomeRingtoneViewModel, retry: Boolean) {
    delay(delay)
    viewModel.handleRetryGetDataRingtone(0, retry)
}
