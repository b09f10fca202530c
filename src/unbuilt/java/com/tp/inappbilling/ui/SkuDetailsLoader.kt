/*
 * Callback that receives a map of product ids to d values. It stores the monthly, yearly and
 * sale-yearly entries on the activity, then refreshes the displayed pack info.
 */
package com.tp.inappbilling.ui

import com.android.billingclient.api.d

class SkuDetailsLoader(val activity: IAPActivity) : (Any?) -> Unit {
    override fun invoke(hashMap: Any?) {
        (hashMap as HashMap<String, d?>).let {
            activity.monthSkuDetail = it["com.tp.produce.one_month"]
            activity.yearSkuDetail = it["com.tp.produce.one_year"]
            activity.yearSaleOffSkuDetail = it["com.tp.produce.sale.one_year"]
            activity.showSubscribePackInfo(activity.isSaleOff())
        }
    }
}
