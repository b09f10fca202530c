/*
 * Subclasses RewardedAdListener2 without overriding anything, so it behaves like its base.
 */
package com.raltavo.entertainment.freeringtone.ui.home.ringtone

import ads.RewardedAdListener2 as AdCallbackBase

internal class RewardAdLoadCallback: AdCallbackBase() {
}
