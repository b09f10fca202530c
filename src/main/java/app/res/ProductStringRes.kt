package app.res

import com.raltavo.entertainment.freeringtone.R

/** The strings of the VIP screens, by their role there. */
object ProductStringRes {
    @JvmField val slideTitleFirst = R.string.iap_slide_title_first
    @JvmField val slideTitleSecond = R.string.iap_slide_title_second
    @JvmField val slideTitleThird = R.string.iap_slide_title_third
    /**
     * The four auto-renew texts are format strings, filled in by getString(id, args).
     */
    @JvmField val autoRenewPriceFormat = R.string.iap_auto_renew_price
    @JvmField val autoRenewTrialFormat = R.string.iap_auto_renew_trial
    @JvmField val autoRenewYearNoTrialFormat = R.string.iap_auto_renew_year_no_trial
    @JvmField val autoRenewYearBaseFormat = R.string.iap_auto_renew_year_base
    @JvmField val subscribeButton = R.string.iap_subscribe
    @JvmField val startTrialButton = R.string.iap_start_trial
    /**
     * try_free and skip are shared ids, outside the iap_ strings.
     */
    @JvmField val tryFreeButton = R.string.try_free
    @JvmField val defaultPackInfo = R.string.iap_default_pack_info
    @JvmField val defaultPackInfoNote = R.string.iap_default_pack_info_note
    /**
     * Price formats by month, by year and for a trial, also filled in with arguments.
     */
    @JvmField val priceMonthFormat = R.string.iap_price_month
    @JvmField val priceYearFormat = R.string.iap_price_year
    @JvmField val priceTrialFormat = R.string.iap_price_trial
    @JvmField val skip = R.string.skip
}
