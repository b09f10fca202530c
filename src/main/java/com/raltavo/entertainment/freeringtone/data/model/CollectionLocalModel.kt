/*
 * Holds a Serializable collection record mapped from JSON and builds its thumbnail address. The
 * address joins the server base URL, a "collections/" segment, the app id cut at its first "v",
 * and the record's own url.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.raltavo.entertainment.freeringtone.remote.model.ServerConfig
import config.AdConfig
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

data class CollectionLocalModel(@field:JsonKey("id") var id: String? = null,
    @field:JsonKey("name") var name: String? = null,
    @field:JsonKey("url") var url: String = "",
    @field:JsonKey("hashtag") var hashtag: String = "",
    @field:JsonKey("ntfTitle") var ntfTitle: String = "",
    @field:JsonKey("collType") var collType: String = "",
    @field:JsonKey("image") var image: String = "",
    @field:JsonKey("idApp") var idApp: String = "") : Serializable {

    // Keeps the part of the app id before the first "v"
    private fun processAppIdForCollection(appId: String): String {
        // Precondition: appId must contain a "v". Otherwise indexOf returns -1 and substring
        // throws.
        return appId.substring(
            0, appId.indexOf(
                "v"
            )
        )
    }

    fun toRingtoneCollectionThumbUrl(): String {
        val collectionUrl = ServerConfig.instance.getBaseUrl("")
        // For example, app id "abc12v3" and url "x.jpg" give base + "collections/abc12/x.jpg".
        return collectionUrl + "collections/" + processAppIdForCollection(AdConfig.appId) + "/" + url
    }
}
