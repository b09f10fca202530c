/*
 * Adapts a NativeAdUnifiedBinding layout into a row holder for BaseAdapterList, typed so that the
 * adapter hands it MaxNativeAdView items when binding.
 */
package com.raltavo.entertainment.freeringtone.ui.main.fragment

import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList

class ApplovinNativeViewHolder(bd: NativeAdUnifiedBinding) :
    BaseAdapterList.BaseViewHolder<MaxNativeAdView, NativeAdUnifiedBinding>(bd) {
    override fun onBind(data: MaxNativeAdView) {
    }
}
