package com.raltavo.entertainment.freeringtone.data.model

/**
 * DEFAULT covers screens that are neither favorites nor downloads.
 */
enum class ScreenType {
    FAVORITE,
    DOWNLOAD,
    DEFAULT
}
