/*
 * Names ad placements as string constants and keeps the current AdConfig in one process-wide
 * mutable field. These strings are passed to the AdConfig lookups, which compare against an
 * entry's placements field exactly. A constant must therefore match the configured name character
 * for character.
 */
package com.raltavo.entertainment.freeringtone.model

object AdsRemoteConfig {

    const val PLACE_OPEN_AD = "open"

    /**
     * inter_all and inter_splash are separate placements, so a lookup for one never returns the
     * other's entry.
     */
    const val PLACE_INTERSTITIAL = "inter_all"
    const val PLACE_INTERSTITIAL_SPLASH = "inter_splash"

    const val PLACE_REWARD = "reward"
    const val PLACE_REWARD_INTERSTITIAL = "reward_inter"

    const val PLACE_BANNER_HOME = "banner_home"
    const val PLACE_BANNER_DETAIL = "banner_detail"
    const val PLACE_BANNER_SPLASH = "banner_splash"
    const val PLACE_BANNER_MY_LIST = "banner_mylist"
    const val PLACE_BANNER_WATCH_ADS = "banner_watch_ad"

    //native intro
    const val PLACE_NATIVE_INTRO_FULL = "native_intro_full"
    const val PLACE_NATIVE_INTRO_FULL2 = "native_intro_full2"
    const val PLACE_NATIVE_INTRO2 = "native_intro2"
    const val PLACE_NATIVE_INTRO3 = "native_intro3"
    const val PLACE_NATIVE_LANGUAGE = "native_language"
    const val PLACE_NATIVE_WELCOME = "native_welcome"

    //other
    const val PLACE_NATIVE_CATE = "native_cate"
    const val PLACE_NATIVE_LIST_THEME = "native_list_theme"
    const val PLACE_NATIVE_LIST = "native_list"
    const val PLACE_NATIVE_DETAIL_BANNER = "native_detail"
    const val PLACE_NATIVE_DETAIL_CALLTHEME = "native_detail_calltheme"
    const val PLACE_NATIVE_BANNER_DETAIL_CALLTHEME = "native_banner_detail_calltheme"
    const val PLACE_NATIVE_BANNER_LIST = "native_banner_list"
    /**
     * The constant's name says banner splash, but its value is native_splash, and the value is
     * what lookups match.
     */
    const val PLACE_NATIVE_BANNER_SPLASH = "native_splash"
    const val PLACE_NATIVE_BANNER_CATE_COLLECTION = "native_banner_cate_collection"
    const val PLACE_NATIVE_COLLAPSIBLE_CATE_COLLECTION = "native_collapsible_cate_collection"
    const val PLACE_NATIVE_SET_SUCCESS = "native_set_success"
    const val PLACE_NATIVE_SET_THEME_SUCCESS = "native_set_theme_success"
    const val PLACE_NATIVE_INTERVAL_INTER = "native_interval_inter"
    const val PLACE_NATIVE_SEARCH_RESULT_ADVANCED = "native_search_result_advanced"
    const val PLACE_NATIVE_HOME_COLLAPSIBLE = "native_home_collapsible"
    const val PLACE_NATIVE_HOME_BANNER = "native_home_banner"
    const val PLACE_NATIVE_AGE1 = "native_age1"
    const val PLACE_NATIVE_AGE2 = "native_age2"
    const val PLACE_NATIVE_AFTER_INTER = "native_after_inter"

    /**
     * Starts as null until some code assigns it, so readers must handle null before calling
     * lookups. It is a plain var, shared by all callers.
     */
    var adsConfig: AdConfig? = null


}
