/*
 * Handles Firebase push delivery and token refreshes. handleIntent first runs the standard
 * Firebase handling. Then, for messages with both a notification title and body, it stores the
 * OpenScreen value in the injected session and forwards a numeric notificationGroupId to the app's
 * event tracking manager. onMessageReceived only logs, and onNewToken passes each new token to
 * local storage. Any exception thrown while reading the intent is caught and logged, so a
 * malformed payload does not crash the service.
 */
package com.raltavo.entertainment.freeringtone.utils.notification

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.raltavo.entertainment.freeringtone.App
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import session.AppSession
import ti.a_2

@AndroidEntryPoint
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var appSession: AppSession

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        try {
            // The extras are wrapped again as a RemoteMessage so the payload can be read here,
            // separately from the base handling above.
            val remoteMessage = RemoteMessage(intent.extras)
            val title = remoteMessage.notification?.title
            val msg = remoteMessage.notification?.body
            if (title != null && msg != null) {
                // A missing key becomes the text "null" through toString, so openScreen is
                // overwritten on every qualifying message.
                appSession.openScreen = remoteMessage.data["OpenScreen"].toString()

                val notificationGroupId = remoteMessage.data["notificationGroupId"] as String?
                if (notificationGroupId != null) {
                    // "42" becomes 42L and is forwarded; a non-numeric id such as "abc" parses to
                    // null and is skipped.
                    notificationGroupId.toLongOrNull()?.let {
                        a_2.a("appInfo").a("DevCode: NOTI_GROUP_ID: $it")
                        App.instance.eventTrackingManager.notificationGroupId = it
                    }
                }
            }
            a_2.a("[appInfo]").a("MyFirebaseMsgService ---> handleIntent  ${intent.extras}")
        } catch (ex: Exception) {
            ex.printStackTrace()
            a_2.a("[appInfo]").b("MyFirebaseMsgService ---> handleIntent error: $ex")
        }
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        a_2.a("[appInfo]").a("MyFirebaseMsgService ---> onMessageReceived  $remoteMessage")
        try {
            // The notification payload is read here but not displayed
            remoteMessage.notification?.let {
                remoteMessage.notification?.title
                remoteMessage.notification?.body
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            a_2.a("[appInfo]").b("MyFirebaseMsgService ---> onMessageReceived error: $ex")
        }
    }

    override fun onNewToken(token: String) {
        a_2.a("[appInfo]").a("MyFirebaseMsgService ---> onNewToken")
        // Firebase calls this when the registration token changes, and the raw token goes straight
        // to local storage.
        App.instance.localStorage.saveFcmToken(token)
    }
}
