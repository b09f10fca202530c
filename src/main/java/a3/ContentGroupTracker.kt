package a3

import app.tracking.EventTracker
import com.raltavo.entertainment.freeringtone.MainApplication

/** The app's event tracker, as the earlier app version's more-apps dialog reads it off the application. */
val MainApplication.Companion.contentGroupTracker: EventTracker
    get() = MainApplication.getInstance().eventTracker
