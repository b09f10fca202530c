/*
 * Sends screen-view events to Firebase Analytics through one shared tracker. The Analytics handle
 * and the instance live in the companion, so every construction replaces both. A failed
 * `getInstance` leaves the handle null, and logging then does nothing. Callers reach the tracker
 * through `getInstance`, which builds it on first use.
 */
package app.util

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.raltavo.entertainment.freeringtone.MainApplication

class AnalyticsTracker {

    init {
        // The instance is assigned in both branches before `getInstance()` runs below, so that
        // call finds it set and does not construct again.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(MainApplication.getInstance().applicationContext)
            Companion.instance = this

        } catch (e: Exception) {
            firebaseAnalytics = null
            Companion.instance = this
        }
        getInstance()
    }

    fun recordScreenName(screenName: String?) {
        try {
            // With a null handle no event is logged. Otherwise a "screen_view" event is sent,
            // carrying the name as "screen_name".
            firebaseAnalytics?.let {
                AppLog.logInfo("FirebaseAnalyticHelper >>>>>>>screen name :$screenName")
                val params = Bundle()
                params.putString("screen_name", screenName)
                it.logEvent("screen_view", params)
            }
        } catch (e: Exception) {
            AppLog.logDebug("Error recordScreenName : ${e.printStackTrace()}")
        }

    }

    companion object {
        @JvmStatic
        private var instance: AnalyticsTracker? = null

        private var firebaseAnalytics: FirebaseAnalytics? = null

        fun getInstance(): AnalyticsTracker {
            if (instance == null) {
                instance = create()
            }
            return instance!!
        }

        fun create(): AnalyticsTracker {
            return AnalyticsTracker()
        }
    }



}
