package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import ads.AdCallbackBase

/**
 * Uses the base callback behaviour unchanged for detail-screen ads.
 */
internal class DetailAdCallback : AdCallbackBase()
