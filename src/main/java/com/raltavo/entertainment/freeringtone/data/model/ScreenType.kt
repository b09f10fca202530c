package com.raltavo.entertainment.freeringtone.data.model

/**
 * DEFAULT covers screens that are neither favorites nor downloads.
 */
enum class ScreenType {
    FAVORITE,
    DOWNLOAD,
    DEFAULT,

    // The screens of the earlier app version.
    MAIN, HOME, CATEGORY, CATE_LIST, COLLECTION, DETAIL, MH402, MH403, MH404, MH_TRENDING_REWARDED,
    NEWRINGTONE, PERSONAL, PREMIUM, RINGTONE, SEARCH, TOP_DOWN, TRENDING, WALLPAPER
}
