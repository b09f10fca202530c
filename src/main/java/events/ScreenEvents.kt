package events

/**
 * Event-bus messages of the earlier app version's screens (posted with EventBus.getDefault().post).
 */

/** A list screen closed or opened: [isShow] shows the home screen's bottom tabs again, or hides them. */
class BackPressEvent(val isShow: Boolean)

/** The device's connection changed; [isConnected] is the new state. */
class NetworkChangedEvent(val isConnected: Boolean)

/** Stops the playing ringtone preview, and asks the home list to check the network. */
class PlaybackStopEvent

/** Back was pressed again on a screen left without a connection: home shows the network dialog. */
class RepeatCloseEvent

/** Stops the playing ringtone preview. */
class StopRingtoneEvent

/** The interstitial shown on leaving a ringtone's detail was dismissed: home may show its upgrade prompt. */
class DismissInterDetailEvent

/** Opens home's tab [tabIndex] (0 ringtones, 1 search, 2 personal, 3 settings). */
class NavigateScreenEvent(val tabIndex: Int)

/** The network came back: the network dialog hides. */
class HideDialogNetworkEvent
