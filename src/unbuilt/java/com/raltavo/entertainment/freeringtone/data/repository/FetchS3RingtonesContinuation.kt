package com.raltavo.entertainment.freeringtone.data.repository

import app.util.AppLog

/**
 * Loads the S3 ringtones, either from the home page ring site or from the ring site list.
 */
internal suspend fun RingtoneRepository.fetchS3RingtonesContinuation(
useHome: Boolean,
) {
AppLog.logInfo("fetchHomeRingtone load S3")
        // True reads the home page ring site; false fetches the ring site list instead.
        if (useHome) {
            loadHomePageS3RingSite()
        } else {
            fetchHomeRingtoneSite()
        }
}
