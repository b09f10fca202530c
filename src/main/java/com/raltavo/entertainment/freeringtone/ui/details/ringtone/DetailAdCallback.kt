/*
 * Declares a rewarded-ad listener that adds nothing to its base class.
 */
package com.raltavo.entertainment.freeringtone.ui.details.ringtone

import ads.RewardedAdListener2 as AdCallbackBase

internal class DetailAdCallback : AdCallbackBase()
