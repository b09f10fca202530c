package com.tp.inappbilling.ui

import android.content.Context
import app.config.SaleOffManager
import billing.prefs.BillingPresenter

/** The subscription products the VIP screens sell, and the sale-off rule they share. */
object IapProducts {
    /**
     * Product ids as keys of productDetailsLiveData; Plan.productId looks products up by these.
     */
    const val MONTH = "com.tp.produce.one_month"
    const val YEAR = "com.tp.produce.one_year"
    /**
     * Sold as IapSku.YEAR_SALE, only while isSaleOffRunning holds.
     */
    const val YEAR_SALE = "com.tp.produce.sale.one_year_60"

    /**
     * The sale-off plan is on offer from [SaleOffManager.startSaleOff] until its countdown expires
     * (the expiry check also ends the sale).
     */
    fun isSaleOffRunning(context: Context): Boolean =
        BillingPresenter.getOrCreate(context).runningSaleOff == true && !SaleOffManager.isCountdownExpired(context)

    /** Time left until the running sale-off ends; 0 when none runs. */
    fun saleOffMillisLeft(context: Context): Long =
        SaleOffManager.getSaleOffDeadline(context)?.let { it - System.currentTimeMillis() }?.coerceAtLeast(0L) ?: 0L
}
