package com.raltavo.entertainment.freeringtone.data.repository

import app.util.AppLog
import com.raltavo.entertainment.freeringtone.data.model.HomePage
import com.raltavo.entertainment.freeringtone.data.model.LoadMoreHomeRingSite

/**
 * Passes the load-more ringtones of a ring site to [callback], or an error page when there are none.
 */
internal fun RingtoneRepository.loadMoreHomePageRingtoneSiteContinuation(
    site: LoadMoreHomeRingSite,
    callback: ((com.raltavo.entertainment.freeringtone.data.model.HomePage) -> Unit)?,
) {
val data = site.data
    val listRingtone = data.loadmore

    // Only a non-empty page changes the stored ring site.
    if (listRingtone.isNotEmpty()) {
        // The site is set to -1 after a load-more page rather than to a page id.
        setRingtoneSite(ringtoneSite = -1)
        AppLog.logInfo("RT-3053 fetchHomeRingtoneSite LoadMore done callback, listResult: ${listRingtone.size}")
        callback?.invoke(HomePage(listRingtone, false))
    } else {
        // An empty page reports an error and leaves the stored site as it was.
        callback?.invoke(HomePage(null, true))
    }
}
