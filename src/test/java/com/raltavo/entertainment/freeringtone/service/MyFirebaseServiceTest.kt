package com.raltavo.entertainment.freeringtone.service

import ads.MonitoringEventLogger
import android.content.Intent
import app.prefs2.AppPreferencesHelper
import app.tracking.EventTracker
import app.util.HomeViewModel
import com.raltavo.entertainment.freeringtone.MainApplication
import com.tp.tracking.event.ContentGroupType
import com.tp.tracking.event.ContentType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An FCM message: its screen and notify type go to the app session, and the notify source is tracked. */
@RunWith(RobolectricTestRunner::class)
class MyFirebaseServiceTest {
    private lateinit var service: MyFirebaseService

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The tracker is set on the application before the service is built.
        app.eventTracker = EventTracker(app, ContentType.ADS, ContentGroupType.CATEGORY, "app", "mobile")
        // Not created: its onCreate would ask the (not yet built) DI graph for its fields, set here.
        service = Robolectric.buildService(MyFirebaseService::class.java).get()
        service.appPreferencesHelper = AppPreferencesHelper(app)
        // A fresh session starts with empty strings, which the no-title test relies on.
        service.appSession = HomeViewModel()
    }

    private fun message(vararg extras: Pair<String, String>) =
        Intent().apply { extras.forEach { (k, v) -> putExtra(k, v) } }

    @Test
    fun notificationWithTitleAndBodyOpensItsScreenAndTracksItsNotifyType() {
        // FCM carries a notification message's flag, title and body under the gcm.n.* extras; the
        // other extras are the message's data.
        service.handleIntent(
            message("gcm.n.e" to "1", "gcm.n.title" to "New themes", "gcm.n.body" to "Look", "screen" to "calltheme", "notiType" to "weekly")
        )
        // The screen lands in moodName and the notify type in languageCode; both are asserted by
        // those names.
        assertEquals("calltheme", service.appSession.moodName)
        assertEquals("weekly", service.appSession.languageCode)
        assertEquals("weekly", MonitoringEventLogger.startByNotify)
    }

    @Test
    fun messageWithoutTitleOrBodyChangesNothing() {
        // The body, screen and notify type are present, but a missing title alone is enough to
        // change nothing.
        service.handleIntent(message("gcm.n.e" to "1", "gcm.n.body" to "Look", "screen" to "calltheme", "notiType" to "weekly"))
        assertEquals("", service.appSession.moodName)
        assertEquals("", service.appSession.languageCode)
    }

    @Test
    fun newTokenIsSaved() {
        service.onNewToken("token-1")
        assertEquals("token-1", service.appPreferencesHelper.fcmToken)
    }
}
