/*
 * Holds one page of wallpapers with its country, pageId and related hashtags as Gson reads them;
 * both lists start empty until filled.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

class ListWallpapersModel {

    @SerializedName("country")
    var country: String? = null

    @SerializedName("pageId")
    var pageId: String? = null

    @SerializedName("wallpapers")
    var wallpapers = emptyList<WallpaperModel>()

    @SerializedName("relateHashtags")
    var listHashTags  = emptyList<HashTags>()
}
