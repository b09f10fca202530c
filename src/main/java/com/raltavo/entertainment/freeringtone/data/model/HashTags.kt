/*
 * Hashtag or category record that is both a Room entity and a JSON model. Fields marked @Ignore
 * stay out of the table. toUrl joins the prefix from WallpaperURLBuilder.pickUrl with a
 * "minthumbnails/", "thumbnails/" or bare path. The companion holds sentinel ids and tags that
 * mark special lists such as top downloads.
 */
package com.raltavo.entertainment.freeringtone.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.raltavo.entertainment.freeringtone.MainApplication as App
import com.raltavo.entertainment.freeringtone.R
import com.raltavo.entertainment.freeringtone.remote.model.WallpaperURLBuilder
import com.google.gson.Gson as GsonParser
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * The primary key is name, not id, so two rows with the same name share one key.
 */
@Entity(tableName = "HashTags")
open class HashTags(
    @field:JsonKey("id")
    @ColumnInfo(name = "id")
    var id: Long = 0,

    @field:JsonKey("hashtag")
    @ColumnInfo(name = "hashtag")
    var hashtag: String? = null,

    @field:JsonKey("name")
    @ColumnInfo(name = "name")
    @PrimaryKey
    var name: String = "",

    @field:JsonKey("hashTag")
    @Ignore
    var hashTag: String? = null
) : Serializable {

    @field:JsonKey("url")
    @field:ColumnInfo(name = "url")
    var url: String? = null

    @field:JsonKey("wallUrls")
    @field:Ignore
    var wallUrls: List<String>? = null

    @JvmField
    @Ignore
    @Transient
    var isHistory: Boolean = false

    @field:ColumnInfo(name = "time")
    var time = 0L

    @field:JsonKey("type")
    @Ignore
    var type: String? = null

    /**
     * Only hashtag is checked here, while isTopDown and isCouple compare id against the sentinel
     * constants.
     */
    val isNewRing: Boolean
        get() = hashtag == TOP_NEW_RING_TAG

    val isTopDown: Boolean
        get() = id == TOP_DOWN_ID

    val isCouple: Boolean
        get() = id == COUPLE_ID

    // Falls back to this item's url when no path is given
    private fun getMinThumbUrl(mUrl: String? = null): String? {
        // A given mUrl wins over the stored url. For example, "b.jpg" gives "minthumbnails/b.jpg".
        val path = mUrl ?: url
        return if (path != null) "minthumbnails/$path" else null
    }

    private fun getThumbUrl(): String? {
        return url?.let { "thumbnails/$it" }
    }

    override fun toString(): String {
        return GsonParser().toJson(this)
    }

    /**
     * isMin takes precedence, and isThumb only matters when isMin is false. For example, url
     * "a.jpg" with isMin=false and isThumb=true gives pickUrl(false) + "thumbnails/a.jpg".
     */
    fun toUrl(isMin: Boolean = true, isThumb: Boolean = true): String {
        // This local url shadows the property, which is why the raw branch reads this.url.
        val url = WallpaperURLBuilder.pickUrl(isMin)
        return if (isMin) {
            StringBuilder(url).append(getMinThumbUrl()).toString()
        } else {
            if (isThumb) {
                StringBuilder(url).append(getThumbUrl()).toString()
            } else {
                StringBuilder(url).append(this.url).toString()
            }
        }
    }

    /**
     * build new list url
     */

    fun toUrl(position: Int, isMin: Boolean = true): String? {
        // A null wallUrls counts as size 0, so any position from 0 upward returns null.
        if (position >= (wallUrls?.size ?: 0)) {
            return null
        }
        return wallUrls?.get(position)?.let {
            val url = WallpaperURLBuilder.pickUrl(isMin)
            // Every entry is placed under "minthumbnails/" whatever isMin is. Only the prefix from
            // pickUrl changes with isMin.
            StringBuilder(url).append(getMinThumbUrl(it)).toString()
        }
    }

    companion object {
        const val TOP_DOWN_ID = -1L
        const val TOP_NEW_ID = -3L
        const val TOP_DOWN_WORLD = -4L
        const val COUPLE_ID = -2L
        const val TOP_TRENDING_TAG = "toptrending"
        const val TOP_NEW_RING_TAG = "#newringtone"
        const val TOP_DOWN_RING_TAG = "#topdown"
        const val TOP_DOWN_TAG = "topdown"
        const val TOP_DOWN_WORLDWIDE_RING = "#downworldwide"
        const val ITEM_TRENDING: String = "item_trend"

        fun newTopDownloadModel(): HashTags {
            // Using TOP_DOWN_ID makes isTopDown true for this model. The name comes from a string
            // resource, so the application instance must already exist.
            return HashTags(TOP_DOWN_ID, TOP_DOWN_TAG, App.getInstance().getString(R.string.top_download))
        }
    }
}
