package app.event

import com.raltavo.entertainment.freeringtone.data.db.entity.Ringtone

/** Back was pressed on the main screen; the home list handles it when shouldHandle is set. */
class BackPressedEvent(val shouldHandle: Boolean = true, val isRoot: Boolean = false)

/** Shows (true) or hides (false) the main screen's loading overlay. */
class LoadingStateEvent(val isLoading: Boolean)

/** The more-apps entry is available and may be added to the home lists. */
class ShowMoreAppEvent

/** Clears the pressed/playing state of every row of a ringtone list. */
class ItemStateReset

/** A ringtone's favourite or download state changed somewhere else. */
class RefreshItemEvent(val ringtone: Ringtone)

/** A row asks for the delete confirmation of a ringtone. */
class ShowDeleteDialogEvent(val ringtone: Ringtone)

/** The favourites/downloads list screen has closed. */
class ListScreenClosedEvent(val isClosed: Boolean)

/** The search result list closed. */
class SearchClosedEvent
