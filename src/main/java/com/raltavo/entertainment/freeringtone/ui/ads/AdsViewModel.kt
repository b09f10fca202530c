package com.raltavo.entertainment.freeringtone.ui.ads

import ads.AdManager
import com.raltavo.entertainment.freeringtone.ui.base.viewmodel.BaseViewModel
import javax.inject.Inject

/**
 * The ad screen's model: whether the interstitial / native ad step may show an ad at all. A VIP
 * (purchased) user never gets one.
 */
class AdsViewModel @Inject constructor(private val adManager: AdManager) : BaseViewModel() {
    fun canShowAds(): Boolean = !adManager.isPurchased
}
