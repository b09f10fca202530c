/*
 * Holds app-wide remote settings that Gson fills from JSON through the @SerializedName keys, with
 * each property initializer as the fallback when a key is absent. It also has a few decision
 * helpers built on these settings. checkUserSegment combines the stored country and age from the
 * application's preferences with the segment lists. isActiveServer, isDelay and
 * isSupportNativeHomeList test AdConfig.currentCountry against comma-separated country strings.
 * isSupportedDevice checks the Build values against listDevicesDoesNotSupportFull, and it does so
 * only while ScreenUtils.deviceLazyFlag is false.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.annotation.SuppressLint
import android.os.Build
import com.google.gson.annotations.SerializedName
import com.raltavo.entertainment.freeringtone.MainApplication as App
import config.AdConfig
import utils.ScreenUtils
import java.util.Locale

class CommonInfo {
    @SerializedName("activeServer")
    var activeServer: Boolean = false

    @SerializedName("isSupportTrackingRealtime")
    var isSupportTrackingRealtime: Boolean = false

    @SerializedName("typeUI")
    var typeUI: Int = 0

    @SerializedName("numberOfAdImpressions")
    var numberOfAdImpressions: Int = 4

    @SerializedName("server")
    var server: String = ""

    /**
     * Nullable, unlike server, so a JSON null here yields null rather than the empty default.
     */
    @SerializedName("servermin")
    var servermin: String? = ""

    @SerializedName("serverFailed")
    var serverFailed: String = ""


    @SerializedName("urlServerInfo")
    var urlServerInfo: String = ""

    @SerializedName("urlServerInfo2")
    var urlServerInfo2: String = ""


    @SerializedName("haServers")
    var haServers: String = ""

    @SerializedName("storageInterval")
    var storageInterval: Int = 60

    /**
     * This property has no annotation, so Gson matches it by the property name itself.
     */
    var abCollapsibleHomePage: Boolean = false

    @SerializedName("originStoragePattern")
    var originStoragePattern: String = ""

    @SerializedName("supportNative")
    var supportNative: Boolean = false

    @SerializedName("interUnitId")
    var interUnitId: String = ""

    @SerializedName("supportInter")
    var supportInter: Boolean = false

    @SerializedName("supportReward")
    var supportReward: Boolean = true

    @SerializedName("onNativeAge")
    var onNativeAge: Boolean = false

    @SerializedName("nativeAdCount")
    var nativeAdCount: Long = 0

    @SerializedName("supportWeekYearPack")
    var supportWeekYearPack: Boolean = false

    @SerializedName("classifyUsers")
    var classifyUsers: ClassifyUsers? = null

    @SerializedName("endpointMnt")
    var endpointMnt: String = ""

    @SerializedName("waitingShowInter")
    var waitingShowInter: Long = 30

    @SerializedName("canReloadNativeAds")
    var canReloadNativeAds: Boolean = false

    /**
     * isDelay matches this comma-separated country string against the current country, ignoring
     * case, so an entry such as "vn" also matches "VN".
     */
    @SerializedName("delayCountries")
    var delayCountries: String = ""

    @SerializedName("collapsibleDetail")
    var collapsibleDetail: Boolean = false

    @SerializedName("isRingtoneCoordinator")
    var isRingtoneCoordinator: Boolean = true

    @SerializedName("nativeAdRingtoneCount")
    var nativeAdRingtoneCount: Int = 10

    @SerializedName("storage")
    var storage: String = ""

//tần suất load quảng cáo reward

    @SerializedName("rewardedAdRingtoneCount")
    var rewardedAdRingtoneCount: Int = 1

    @SerializedName("haServersRingtone")
    var haServersRingtone: String = ""

    @SerializedName("originStoragePatternRing")
    var originStoragePatternRing: String = ""

    @SerializedName("showAdWhenSwiping")
    var showAdWhenSwiping: Int = 3

    @SerializedName("haOriginStorageRing")
    var haOriginStorageRing: String = ""

    //Danh sách các device không support quảng cáo full full
    @SerializedName("listDevicesDoesNotSupportFull")
    var listDevicesDoesNotSupportFull: Array<String> = arrayOf()

    @SerializedName("listTopicsFCM")
    var listTopicsFCM: Array<String> = arrayOf()

    @SerializedName("listDevicesNotNotify")
    val listDevicesNotNotify: String = ""

    @SerializedName("isSaleOff")
    val isSaleOff: Boolean = true

    @SerializedName("countryApplyApplovin")
    val countryApplyApplovin: String = ""

    /**
     * Comma-separated country codes, following the same style as the other country lists in this
     * class.
     */
    @SerializedName("countryHasContentVip")
    val countryHasContentVip: String = "US,"

    var ringtoneHideAdRemainingTime: Long = 3000L

    var ringtoneVisibleAdTime: Long = 3000L

    @SerializedName("abTestPermission")
    var abTestPermission: Int = 1

    @SerializedName("abTestPermissionTimeDistance")
    var abTestPermissionTimeDistance: Long = 45000L

    @SerializedName("keyCollapsibleBanner")
    var keyCollapsibleBanner: String = ""

    @SerializedName("countrySupportLocalCollection")
    var countrySupportLocalCollection: String = ""

    @SerializedName("enableInAppUpdate")
    val enableInAppUpdate: Boolean = true

    @SerializedName("countrySupportRecordLoadAd")
    val countrySupportRecordLoadAd: String = ""

    @SerializedName("supportRewardIAP")
    val supportRewardIAP: Boolean = true

    @SerializedName("enableTrackingContentAI")
    val enableTrackingContentAI: Boolean = true


    @SerializedName("nativeIdDefault")
    var nativeIdDefault: String = ""

    @SerializedName("bannerIdDefault")
    var bannerIdDefault: String = ""

    @SerializedName("bannerCollapsIdDefault")
    var bannerCollapsIdDefault: String = ""

    @SerializedName("rewardIdDefault")
    var rewardIdDefault: String = ""

    @SerializedName("rewardInterIdDefault")
    var rewardInterIdDefault: String = ""

    @SerializedName("interIdDefault")
    var interIdDefault: String = ""

    @SerializedName("interSplashIdDefault")
    var interSplashIdDefault: String = ""

    @SerializedName("openAdIdDefault")
    var openAdIdDefault: String = ""

    @SerializedName("supportIAP")
    val supportIAP: Boolean = true

    /**
     * isSupportNativeHomeList reads this with a case-sensitive substring test, so "VN" and "MY"
     * turn the native home list off by default.
     */
    @SerializedName("countryOffNativeHomeList")
    val countryOffNativeHomeList: String = "VN,MY"


    //Segment User
//Target country
    @SerializedName("countrySegmentHigh")
    val countrySegmentHigh: String = "AU,US,CA,GB,JP,TH,DE,MY,ID,KR,FR"

    /**
     * checkUserSegment tests this list only when the high segment does not match. It is paired
     * with ageSegmentMedium.
     */
    @SerializedName("countrySegmentMedium")
    val countrySegmentMedium: String = "PH,TW,IT,BR,MX,PL,TR"

    /**
     * Paired with ageSegmentMedium1824, this gives a second path to MEDIUM for 18–24 users in the
     * high-priority countries.
     */
    @SerializedName("countrySegmentMedium1824")
    val countrySegmentMedium1824: String = "AU,US,CA,GB,JP,TH,DE,MY,ID,KR,FR"

    //Target age

    @SerializedName("ageSegmentHigh")
    val ageSegmentHigh: String = "2534,3544,45"

    /**
     * Age codes are matched as substrings of this string. An age of "3544" matches, and so does
     * "45" or "34", because each appears inside the list.
     */
    @SerializedName("ageSegmentMedium")
    val ageSegmentMedium: String = "2534,3544,45"

    @SerializedName("ageSegmentMedium1824")
    val ageSegmentMedium1824: String = "1824"

    /**
     * A numeric config value with no unit stated in the code.
     */
    @SerializedName("timeLoadConfig")
    val timeLoadConfig: Int = 10000

    @SerializedName("deviceSegmentHigh")
    val deviceSegmentHigh: String = "TMRV075G, B160V, SM-S928U, Nokia C300, SM-S146VL, moto g play - 2024, SL201D, motorola razr 2023, SM-A256U, SM-S135DL, moto g 5G - 2024, moto g go, FNE-NX9, motorola razr plus 2023, SM-S928U1, S6505L, SM-A516U, moto g play - 2023, SM-S906E, moto g stylus (2023), SM-A156U, SM-S906U, moto g stylus 5G - 2023, SM-S908U, SM-A236U, SM-S918U, J24, T779W, CPH2629, SM-S926U, SM-A146U, SM-G955U1, SM-F946U, SM-S911U, SL112A, SM-F926U"

    @SerializedName("deviceSegmentMedium")
    val deviceSegmentMedium: String = "Pixel 8 Pro, SM-S928B, moto g pure, SM-S711U, ZG65 Pro, SM-S205DL, SM-A037U, moto e, Pixel 8, 5087Z, TMRV07P5G, SM-A125U, SM-S921U, SM-S916U, ZG55, SM-S901U, Nokia G310 5G, SM-A136U1, TMAF025G, SM-F936U, SM-F731U1, Studio Mini 2023, moto g stylus 5G - 2024, SM-F711U, SM-G996U, Stratus_C7, HD65_Ultra, SM-A356B, Celero3 5G, SM-A546U, SM-G960U, Pixel 6a, BE2015, T430W, SM-F721U, TMAF035G, RMX3741, SM-S918B, SM-G998U, REVVL V+ 5G, SM-S134DL, T8, SM-X710, S23_Pro, SM-S320VL, Aix-AN00, V2125, Blade A72s, Intel Braswell Chromebook, ZTE 8000, T510SP, I2218, motorola edge (2022), SM-A326U, SM-G991U, 100071481, motorola edge 2024, CPH1717, T432J, Nokia C200, Nokia C210, RMX1851, TMRV065G, moto g power (2022), NX769J, SM-A305YN, SM-A135U, Star 5, 2312DRAABC, 22101316C, SM-X518U, T790Z, F101, SM-S911B, A202ZT, moto g stylus 5G, EABF22206A, SM-A536U, E7200, SM-A015AZ, S22 FLIP, Pixel 8a, N155DL, U6080AA, 22071212AG, N151DL, moto g 5G - 2023, Z23, SM-A705YN, 23117RA68G, Pixel 7 Pro, SM-A215U1, U616AT, LDN-LX2, V2102, SM-S237VL, SM-S921B, N159V, SN339D, T767W, ASUS_AI2401_C, CPH2073, SM-N986B, CPH2387, T701DL, cp3705AS, S42, LGL455DL, MX-A64, VORTEX CM62, OPPO A83, SM-T580, SHG05, LM-G850, SM-S901E, moto g power 5G - 2024, motorola one 5G UW ace, moto g power (2021), SM-T515, SM-F916B, SM-G986U, moto g stylus (XT2115DL), motorola edge 5G UW (2021), SM-A135F, SM-A326W, Joy 4, G65, CPH2581, B135DL, T609SPP, A303OP, moto g stylus 5G (2022), SCG08, SM-S901N, SM-A528B, ASUS_AI2302, SM-A155F, SM-N975U, SM-N976U, Redmi Note 6 Pro, HD55, T609DL, SM-N981U, SM-A325N, SM-N975F, V2169, Nokia 3.4, SC-51E, SM-A356U, T607DL, Pixel Fold, MX-A63"

    val highCombination:String = "333,332,233,323,331,232,322"
    val mediumCombination:String = "133,223,313,231,321,132,222,312,123,213,131,221,311,122,212,113"

    var timeCheckNetwork:Long = 10000L

    var priorityCollection:String? = ""

    /**
     * Parses the stored age to an Int and back to a String, which normalizes it. A value of "0045"
     * becomes "45", and a non-numeric value becomes "0", which forces NONE. The country code is
     * used as stored.
     */
    fun checkUserSegment(): SegmentType {
        val countryCode = App.getInstance().preferencesHelper.country
        val age =   (App.getInstance().preferencesHelper.ageUser.toIntOrNull() ?: 0).toString()

        // Without a usable country ("OT" included) or age, no segment is assigned.
        return if (countryCode.isEmpty() || countryCode == "OT" || age == "0") {
            SegmentType.NONE
        }else{
            // HIGH is checked first, so a user who fits both lists gets HIGH. For example, country
            // "US" with age "2534" matches countrySegmentHigh and ageSegmentHigh, giving HIGH.
            if (countrySegmentHigh.contains(countryCode) && ageSegmentHigh.contains(age)) { //Khus vực ưu tiên
                SegmentType.HIGH
            } else if ((countrySegmentMedium.contains(countryCode) && ageSegmentMedium.contains(age))
                // ưu tiên tháp tuổi
                || (countrySegmentMedium1824.contains(countryCode) && ageSegmentMedium1824.contains(age))) { //Khu vực kém iếu tiên
                // For example, "US" with "1824" fails the high age list and is missing from
                // countrySegmentMedium. It then matches countrySegmentMedium1824 and "1824", which
                // gives MEDIUM.
                SegmentType.MEDIUM
            }  else {
                // For example, "PH" with "1824" lands here. PH is in countrySegmentMedium, but
                // "1824" is not in ageSegmentMedium, and PH is missing from
                // countrySegmentMedium1824.
                SegmentType.LOW
            }


        }
    }

    @SerializedName("collapsibleHomePage")
    var collapsibleHomePage: Boolean = true

    var packageName: String = ""

    var timeOutLoadInterSplash: Int = 15

    var onInterFailOpenAd: Boolean = true

    var nativeAge2Id: String = ""

    var nativeLanguage2Id: String = ""

    /**
     * A delayed country overrides activeServer. With activeServer true and the current country
     * listed in delayCountries, this returns false.
     */
    fun isActiveServer(): Boolean {
        return !isDelay() && activeServer
    }

    @SuppressLint("DefaultLocale")
    fun isDelay(): Boolean {
        // An empty delayCountries always yields false. Otherwise both sides are lowercased with
        // Locale.ENGLISH, so casing never changes the result.
        return this.delayCountries.isNotEmpty() && this.delayCountries.lowercase(Locale.ENGLISH).contains(AdConfig.currentCountry.lowercase(Locale.ENGLISH))
    }

    fun isSupportNativeHomeList(): Boolean {
        // This is a case-sensitive substring test against the default "VN,MY". With the current
        // country "VN" it returns false, and with "US" it returns true.
        return !this.countryOffNativeHomeList.contains(AdConfig.currentCountry)
    }
    /**
     * Kiểm tra xem thiết bị có hỗ trợ hiển thị quảng cáo toàn màn hình hay không_
     *
     * @return `true` nếu thiết bị được hỗ trợ, `false` nếu thiết bị nằm trong danh sách không hỗ trợ_
     */
    fun isSupportedDevice(): Boolean {
        val board = Build.BOARD
        val device = Build.DEVICE
        val brand = android.os.Build.BRAND
        val model = Build.MODEL
        // The device list is consulted only when the flag's value equals false. Any other value
        // skips the lookup, and the method returns false.
        if (ScreenUtils.deviceLazyFlag.value == false) {
            val result = listDevicesDoesNotSupportFull.find {
                // Each entry is compared ignoring case. For example, with brand "samsung" and
                // model "SM-A105F", an entry "samsung SM-A105F" matches through the model alone.
                // The device value counts only together with the brand.
                it.contains(board, true) || (it.contains(device, true) && it.contains(brand, true)) || it.contains(model, true)
            }
            // A device is reported as supported only when no entry matched. An empty list
            // therefore means every device passes while the flag is false.
            return result == null
        }

        return false
    }
}
