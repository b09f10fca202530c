/*
 * Shared base for items that Gson parses and Room stores: each field carries a JSON name and a
 * column name, and Room includes inherited fields in a subclass entity's table.
 */
package com.raltavo.entertainment.freeringtone.data.model

import androidx.room.ColumnInfo
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Base model with a unique string id
 */
open class BaseModel {
    //unique string id
    @SerializedName("id")
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String = ""

    @SerializedName("name")
    @ColumnInfo(name = "name")
    var name: String = ""

    @SerializedName("url")
    @ColumnInfo(name = "url")
    var url: String? = null

    /**
     * These four flags start false, so an item read without them counts as not rewarded, not
     * favorited, not shared and not downloaded.
     */
    @SerializedName("hasShownRewardAd")
    @ColumnInfo(name = "hasShownRewardAd")
    var hasShownRewardAd: Boolean = false

    @SerializedName("isFavorite")
    @ColumnInfo(name = "isFavorite")
    var isFavorite: Boolean = false

    @SerializedName("hasShared")
    @ColumnInfo(name = "hasShared")
    var hasShared: Boolean = false

    @SerializedName("hasDownloaded")
    @ColumnInfo(name = "hasDownloaded")
    var hasDownloaded: Boolean = false

    @SerializedName("categories")
    @ColumnInfo(name = "categories")
    var categories: String? = null
}
