package ads

import com.raltavo.entertainment.freeringtone.R

/**
 * The layouts native ads are drawn in, by screen: the age screen's AdMob and CloudX ads and the
 * welcome-back screen's ad. Each layout's root is the ad view.
 */
class NativeAdLayouts {
    companion object {
        val nativeWelcome: Int get() = R.layout.native_ad_layout

        fun getAdmob(): Int = R.layout.native_ad_layout_age_1

        fun getCloudX(): Int = R.layout.native_ad_layout_age_2
    }
}
