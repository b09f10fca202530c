package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import ads.AdCallbackBase

/**
 * Uses the base callback behaviour unchanged for rewarded ads.
 */
internal class RewardAdCallback : AdCallbackBase()
