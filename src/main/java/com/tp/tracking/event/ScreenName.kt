/*
 * Maps each app screen to the lowercase text getValue returns for it. The string in value, not the
 * constant name, is the output; for example, DOWNLOAD gives "downloaded".
 */
package com.tp.tracking.event

enum class ScreenName(val value: String) {
    HOME("home"),

    NEW_RINGTONE("newringtone"),

    TOPDOWN("topdown"),

    TRENDS("trends"),

    DETAIL("detail"),

    SETTING_SUCCESS("settingsuccess"),

    COLLECTION("collection"),

    CATEGORY("category"),

    SEARCH("search"),

    SEARCH_RESULT("search_result"),

    PERSONAL("personal"),

    DOWNLOAD("downloaded"),

    FAVORITE("favorites"),

    SETTINGS("settings"),

    FAQ("faq"),

    POLICY("policy"),

    REQUEST_NEW_RING("requestnewring"),

    NEW("new"),

    /**
     * Shares the value "trends" with TRENDS, so value does not identify a single constant, and a
     * lookup from text back to a constant would match both.
     */
    TRENDING("trends"),

    INTRO1("intro1"),

    INTRO2("intro2"),

    AFTER_INTRO1("after_intro1"),

    AFTER_INTRO2("after_intro2"),

    AGE("age"),

    AGE_1("age1"),

    AGE_2("age2"),

    HOME_RINGTONES("home_ringtones"),

    HOME_NOTIFY("home_notify"),

    HOME_ALARM("home_alarm"),

    HOME_SMS("home_sms"),

    SEARCH_BAR("search_bar"),

    ME("me"),

    SETTING("setting"),

    SPLASH("splash"),

    /**
     * Spelled with an underscore, unlike "welcomeback1" and "welcomeback2" below; getValue returns
     * each string exactly as written.
     */
    WELCOME_BACK("welcome_back"),

    WELCOME_BACK1("welcomeback1"),

    WELCOME_BACK2("welcomeback2"),
    INTRO3("intro3"),
    LANGUAGE1("language1"),
    LANGUAGE2("language2"),
    CREATE_RING("create_ring"),
    IAP_AUTO("iapauto"),

    LIST_IN_HASHTAG("list_in_hashtag"),

    LANGUAGE("language"),

    NATIVE_FULL("nativefull"),

    RING_MAKER("ringtone_maker"),

    GEN_SUCCESS("gen_success"),

    CALLTHEME_NAV_BAR("calltheme_nav_bar"),

    CALLTHEME_BANNER("calltheme_banner"),

    CALLTHEME_COLLECTION("calltheme_collection"),

    CALLTHEME_COLOR("calltheme_color");


    companion object {
        /**
         * Returns the same string as reading screenName.value directly.
         */
        fun getValue(screenName: ScreenName): String {
            return screenName.value
        }
    }
}
