/*
 * Lists the ad formats an impression can report, each paired with a lowercase string in value;
 * getValue(x) returns x.value, so BANNER gives "banner".
 */
package com.tp.tracking.event

enum class AdsType(val value: String) {
    REWARDED("rewarded"),
    REWARDED_INTER("rewardedinter"),
    REWARDED_REALTIME("rewardedrealtime"),
    REWARDED_INTER_REALTIME("rewardedinterrealtime"),
    REWARDED_APPLOVIN("rewardedapplovin"),
    INTER("inter"),
    INTER_REALTIME("interrealtime"),
    INTER_APPLOVIN("interapplovin"),
    BANNER("banner"),
    BANNER_APPLOVIN("bannerapplovin"),
    OPEN_ADS("open"),
    NATIVE("native"),
    NATIVE_APPLOVIN("nativeapplovin"),
    NATIVE_FULL("nativefull");

    companion object {
        fun getValue(adsType: AdsType): String {
            return adsType.value
        }
    }
}
