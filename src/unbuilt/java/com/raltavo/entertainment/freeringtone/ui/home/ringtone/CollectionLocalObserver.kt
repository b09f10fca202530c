/*
 * Receives whether loading the local collection succeeded, logs the result, and on success
 * launches updateCollectionLocal from the fragment's lifecycleScope.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class CollectionLocalObserver(val fragment: RingFeaturedFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        Timber.tag("[appInfo]").a("Notify-FCM ----> get data local collection success: $success")
        if (success) {
            // The update runs in lifecycleScope, so it is cancelled if the fragment's lifecycle is
            // destroyed; a false result does nothing beyond the log.
            fragment.lifecycleScope.launch {
                updateCollectionLocal(fragment)
            }
        }
    }
}
