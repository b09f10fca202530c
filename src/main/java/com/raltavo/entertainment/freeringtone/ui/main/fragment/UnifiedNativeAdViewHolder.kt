/*
 * Defines a BaseAdapterList row holder over the same NativeAdUnifiedBinding layout, typed for
 * AdsModel items instead of an ad view object.
 */
package com.raltavo.entertainment.freeringtone.ui.main.fragment

import com.raltavo.entertainment.freeringtone.data.model.AdsModel
import com.raltavo.entertainment.freeringtone.databinding.NativeAdUnifiedBinding
import com.raltavo.entertainment.freeringtone.ui.base.adapter.BaseAdapterList

class UnifiedNativeAdViewHolder(bd: NativeAdUnifiedBinding) :
    BaseAdapterList.BaseViewHolder<AdsModel, NativeAdUnifiedBinding>(bd) {

    companion object {
        /**
         * Compile-time constant held in the companion object, so all instances share it.
         */
        const val TAG_NAME = "UnifiedNativeAdViewHolder"
    }

    override fun onBind(data: AdsModel) {
    }
}
