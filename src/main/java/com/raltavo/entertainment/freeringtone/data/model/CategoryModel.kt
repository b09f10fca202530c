/*
 * Describes a category parsed from JSON and made Serializable; it maps a few fixed ids to numbers
 * and builds image URLs from url under ServerConfig's base URL. Both URL builders join that base,
 * a fixed path segment and url, and the detail variant first puts _detail before the extension.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import debug.DebugTools
import java.io.Serializable
import com.google.gson.annotations.SerializedName

open class CategoryModel : Serializable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("url")
    var url: String = ""

    @SerializedName("image")
    var image: String = ""

    @SerializedName("imageThumb")
    var imageThumb: String = ""

    @SerializedName("count")
    var count: String? = null

    @SerializedName("idApp")
    var idApp: String = ""

    @SerializedName("countries")
    var countries: String? = null

    @SerializedName("hashtag")
    var hashtag: String? = ""

    /**
     * A call with no arguments picks this constructor, since Kotlin prefers the overload that
     * needs no defaults; the other constructor never sets count, countries or hashtag, which keep
     * their initial values.
     */
    constructor()
    //full initial constructs

    constructor(
        id: String? = null,
        name: String? = null,
        url: String = "",
        image: String = "",
        imageThumb: String = "",
        idApp: String = ""
    ) {
        this.id = id
        this.name = name
        this.url = url
        this.image = image
        this.imageThumb = imageThumb
        this.idApp = idApp
    }

    /**
     * Returns one of two numbers per id, the first when DebugTools reports debug mode; any other
     * id, including null, gives null.
     */
    fun getResId(): Int? {
        when (id) {
            RINGTONE_TOP_NEW -> return if (DebugTools.isDebugMode()) 2131231667 else 2131231666
            RINGTONE_TOP_DOWN -> return if (DebugTools.isDebugMode()) 2131231706 else 2131231705
            RINGTONE_TOP_TRENDING -> return if (DebugTools.isDebugMode()) 2131231708 else 2131231707
            RINGTONE_PREMIUM -> return if (DebugTools.isDebugMode()) 2131231684 else 2131231685
            else -> return null
        }
    }

    fun toRingtoneCategoryDetail(): String {
        val cateDetailHomeImg = url //"home26.png"
        // Takes the text after the last dot: for home26.png the extension is png, so .png becomes
        // _detail.png. A url with no dot comes back unchanged, because the searched string is
        // longer than the url.
        val imageSplit = url.split(".")
        val html = "." + imageSplit[imageSplit.size - 1]
        val html_detail = "_detail." + imageSplit[imageSplit.size - 1]
        val urlWithDetail = cateDetailHomeImg.replace(html, html_detail) //"home26_detail.png"
        val urlWithFullPath =
            ServerConfig.getBaseUrl("") + "categories/rwprv22019tkv2sec/" + urlWithDetail
        return urlWithFullPath
    }

    fun toRingtoneCategoryThumbUrl(): String {
        val url = ServerConfig.getBaseUrl("") + "categories/rwprv22019tkv2sec/" + this.url
        return url
    }

    companion object {
        const val RINGTONE_FOR_YOU = "10001"
        const val RINGTONE_TOP_NEW = "10002"
        const val RINGTONE_TOP_DOWN = "10003"
        const val RINGTONE_TOP_TRENDING = "10004"
        const val RINGTONE_COLLECTION = "10005"
        const val RINGTONE_PREMIUM = "10006"
        const val RINGTONE_CHRISTMAS = "christmas"
    }
}
