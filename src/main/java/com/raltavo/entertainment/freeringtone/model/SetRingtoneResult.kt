/*
 * Mutable result of a set operation holding the ring id, saved Uri and RingSetType, each null
 * until assigned.
 */
package com.raltavo.entertainment.freeringtone.model

import android.net.Uri

class SetRingtoneResult {
    var ringId: String? = null
    var savedUri: Uri? = null
    var ringSetType: RingSetType? = null
}
