package extensions

import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.MainApplication

/** The app's event tracker, as the earlier app version's dialogs read it off the application. */
fun MainApplication.Companion.trackingManager(): EventTracker = MainApplication.getInstance().eventTracker
