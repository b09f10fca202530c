package event

import com.raltavo.entertainment.freeringtone.data.model.RingtoneModel

/** Posted on the event bus when the player service starts [ringtone] again from [position] ms. */
class PlaybackStatusEvent(val ringtone: RingtoneModel, val position: Long)
