/*
 * The four kinds of home screen: ringtone, wallpaper, personal and search.
 */
package com.raltavo.entertainment.freeringtone.data.model

enum class HomeScreenType(){
    RINGTONE,
    WALLPAPER,
    PERSONAL,
    SEARCH
}
