package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import sa.AdCallbackBase

/**
 * Adds no overrides, so every AdCallbackBase behavior applies unchanged.
 */
internal class RewardAdLoadCallback: AdCallbackBase() {
}
