/*
 * Holds the shared region code, defaulting to OT, and the locale list that
 * ConfigBuilder.getLocaleCode scans.
 */
package app.config2

object RegionSettings {
    val supportedLocales =
        Regex(",")
            .split("ar_SA,az_AZ,bg_BG,cs_CZ,da_DK,de_DE,el_GR,fa_IR,fi_FI,fr_FR,hr_HR,hu_HU,in_ID,it_IT,iw_IL,ja_JP,ko_KR,lt_LT,lv_LV,mr_IN,ms_MY,nl_NL,pl_PL,pt_BR,ro_RO,ru_RU,sk_SK,sr_RS,sv_SE,th_TH,tr_TR,uk_UA,vi_VN,zh_TW,cn_TW,hk_TW")
    /**
     * ConfigBuilder reads this at call time, so a later change affects later URLs.
     */
    var regionCode = "OT"
        private set
    val fallbackRegionCode = "OT"
    private var debugEnabled = false

    fun setRegionCode(regionCode: String) {
        this.regionCode = regionCode
    }

    fun setDebugEnabled(debugEnabled: Boolean) {
        this.debugEnabled = debugEnabled
    }
}
