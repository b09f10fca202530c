/*
 * Handles Firebase Cloud Messaging callbacks. Each delivered message intent is parsed into a
 * RemoteMessage, and if it carries a notification with both a title and a body, its data keys are
 * copied onto the injected HomeViewModel session and reported to the event trackers as a start by
 * notification. Refreshed registration tokens are stored in AppPreferencesHelper, while
 * onMessageReceived only logs the message.
 */
package com.raltavo.entertainment.freeringtone.service

import ads.MonitoringEventLogger
import android.content.Intent
import app.prefs2.AppPreferencesHelper
import app.util.AppLog
import app.util.HomeViewModel
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.raltavo.entertainment.freeringtone.MainApplication
import com.tp.tracking.event.NOTIFY_ACTION
import com.tp.tracking.event.NOTIFY_FROM
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MyFirebaseService : Hilt_MyFirebaseService() {
    @Inject
    lateinit var appPreferencesHelper: AppPreferencesHelper

    @Inject
    lateinit var appSession: HomeViewModel

    /**
     * Runs for each message intent the service receives, after the default dispatch in super, so
     * the session tagging below happens whether or not onMessageReceived is called.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        AppLog.logDebug("FCM → handleIntent")

        // A null intent or missing extras does nothing, and a bundle that RemoteMessage cannot be
        // built from is logged and ends the method.
        intent?.extras?.let { extras ->
            val msg = runCatching { RemoteMessage(extras) }
                .onFailure { e ->
                    AppLog.logDebug(
                        "MyFirebaseService FCM → → handleIntent: cannot parse RemoteMessage:${e.message}"
                    )
                }
                .getOrNull() ?: return
            // Only notifications carrying both a title and a body are handled
            msg.notification?.takeIf { it.body != null && it.title != null } ?: return
            val data = msg.data
            // An absent key leaves moodName at whatever value the shared session already held.
            data["screen"]?.let { screen ->
                appSession.moodName = screen
                AppLog.logInfo(" FCM → openScreen:  $screen")
            }

            data["notiType"]?.let { notiType ->
                AppLog.logInfo(" FCM → NOTI_TYPE_FCM:  $notiType")
                // Without a notiType key, languageCode keeps its earlier session value, and the
                // tracking block below still reads that value.
                appSession.languageCode = notiType
            }

            // A non-numeric groupId parses to null and is skipped; a valid one is only logged.
            data["groupId"]?.toLongOrNull()?.let { groupId ->
                AppLog.logInfo(" FCM → DevCode: NOTI_GROUP_ID: $groupId")
            }

            // With a non-empty languageCode, that value is handed to both trackers as the
            // start-by-notify marker and sent as an ONLINE / RECEIVENTF notify event.
            if (appSession.languageCode.isNotEmpty()) {
                MainApplication.getInstance().eventTracker.setStartByNotify(appSession.languageCode)
                MonitoringEventLogger.setStartByNotify(appSession.languageCode)
                MainApplication.getInstance().eventTracker.trackNotify(
                    NOTIFY_FROM.ONLINE, NOTIFY_ACTION.RECEIVENTF, appSession.languageCode
                )
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        AppLog.logInfo("MyFirebaseService FCM → ---> onMessageReceived  $message")
        try {
            val notification = message.notification
            if (notification != null) {
                val title = notification.title
                val body = notification.body
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logDebug("MyFirebaseService ---> onMessageReceived error: ${e.message}")
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppLog.logInfo("MyFirebaseService ---> onNewToken  $token")
        // Each new token replaces the stored one.
        appPreferencesHelper.fcmToken = token
    }

    companion object
}
