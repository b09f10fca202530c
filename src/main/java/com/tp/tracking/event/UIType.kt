/*
 * Lists screen and placement identifiers, and each constant carries a lowercase string in value.
 * The companion's getValue returns that string for a given constant, which is the same as reading
 * value directly.
 */
package com.tp.tracking.event

/**
 * Constant names and their strings do not always match. For example, FAVORITE carries "favorites",
 * REQUEST_NEW_RING carries "requestnewring" and NATIVE_INTRO_3 carries "intro3", so code that
 * needs the string must read value rather than name.
 */
enum class UIType(val value: String) {
    NONE("none"),
    HOME("home"),
    TRENDS("trends"),
    PREMIUM("premium"),
    NEWRINGTONE("newringtone"),
    TOPDOWN("topdown"),
    NOTIFICATION("notification"),
    SEARCH("search"),
    REQUESTLIST("requestlist"),
    DOWNLOADED("downloaded"),
    FAVORITE("favorites"),
    FAQ("faq"),
    POLICY("policy"),
    REQUEST_NEW_RING("requestnewring"),
    SETTING_SUCCESS("settingsuccess"),
    SETTING("setting"),
    SPLASH("splash"),
    CATEGORY("category"),
    COLLECTION("collection"),
    HASHTAG("hashtag"),
    BACKGROUND("background"),
    LIST("list"),
    DETAIL("detail"),
    PERSONAL("personal"),
    AGE("age"),
    WELCOME("welcome"),
    DIALOG_DOWNLOAD_RWD("dialog_downloadrwd"),

    HOME_FREE_TRIAL("home_freetrial"),
    HOME_RINGTONES("home_ringtones "),
    HOME_NOTIFY("home_notify"),
    HOME_SMS("home_sms"),
    HOME_ALARM("home_alarm "),
    EXPLORE("explore"),
    SEARCH_RESULT("search_result"),
    CATE_IN_DETAIL("cate_in_detail"),
    INTRO("intro"),
    BACK_SEARCH("back_search"),
    BACK_COLLECTION("back_collection"),
    BACK_CATEGORY("back_category"),
    CREATE_SUCCESS("create_success"),
    AFTER_INTRO1("after_intro1"),
    INTRO1("intro1"),
    INTRO2("intro2"),
    AGE_1("age1"),
    AGE_2("age2"),
    LANG_1("lang1"),
    LANG_2("lang2"),
    LANGUAGE("language"),
    LIST_IN_HASHTAG("list_in_hashtag"),
    RING_MAKER("ringtone_maker"),
    CREATE_RINGTONE("create_ringtone"),
    NATIVE_HOME_COLLAPSE("native_home_collapse"),
    NATIVE_INTRO_3("intro3"),

    NATIVE_FULL_1("native_full_1"),
    NATIVE_FULL_2("native_full_2"),
    NATIVE_BANNER_DETAIL("native_banner_detail"),
    NATIVE_BANNER_DOWN_SUCCESS("native_banner_down_success"),
    NATIVE_BANNER_PERMISSION("native_banner_permission"),
    NATIVE_ON_BACKGROUND("native_on_background"),

    DOWNLOAD_RINGTONE("down_ringtone"),
    MOOD_TAB("mood_tab"),
    MOOD("mood"),

    ARTIST_DETAIL("artist_detail");
    companion object {
        /**
         * The parameter is non-null, so this never returns null, and it adds no mapping beyond
         * reading the property.
         */
        fun getValue(fromUI: UIType): String {
            return fromUI.value
        }
    }
}
