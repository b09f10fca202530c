package events

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel
import com.tp.tracking.event.UIType

// Events of the earlier app version's ringtone detail screen, posted on the EventBus.

/** The detail screen closes itself after a download. */
class CloseDetailAfterDownloadEvent

/** The detail screen is to close (through an interstitial when one loads). */
class CloseDetailRingEvent

/** The interstitial shown on leaving the detail screen was dismissed. */
class InterAdDismissedEvent

/** [ringtone] started or stopped playing on the screen [uiType]. */
class PlayBackStatusChangeEvent(val ringtone: RingtoneModel?, val uiType: UIType)

/** A ringtone was set (ringtone, alarm, notification or contact). */
class SettingRingtoneSuccessEvent

/** The no-ads offer dialog is to show. */
class ShowDialogNoAdsEvent

/** An app-open ad shows ([isShowing]) or closed. */
class ShowOpenAdsEvent(val isShowing: Boolean)

/** The sale-off offer is to show. */
class ShowSaleOffEvent
