/*
 * Moshi model for a response holding a message, a status and a list of app entries. Each entry
 * builds full URLs from its icon or image path: a path containing "http" is returned as is, and
 * any other path gets the root URL from RingtoneUrls put in front of it.
 */
package com.raltavo.entertainment.freeringtone.data.model

import app.prefs.RingtoneUrls
import app.util.AppUtils
import com.raltavo.entertainment.freeringtone.MainApplication
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppResponse(
        @Json(name = "message") val message:String,
        @Json(name = "status") val status: String,
        @Json(name = "data") val data : List<App>
){
        @JsonClass(generateAdapter = true)
        data class App(
                @Json(name = "id") val id:String,
                @Json(name = "name") val name:String,
                @Json(name = "url") val url:String,
                @Json(name = "icon") val icon:String,
                @Json(name = "images") val images:String
        ){
                fun getUrlIcon(): String{
                        // The "http" check matches anywhere in the string, not just at the start,
                        // so any path containing "http" is returned unchanged.
                        return if(icon.indexOf("http")>=0)
                                icon
                        else
                                RingtoneUrls.getInstance().getRootUrl() + icon
                }

                fun getUrlImg(): String{
                        return if(images.indexOf("http")>=0)
                                images
                        else
                                RingtoneUrls.getInstance().getRootUrl() + images
                }

                /**
                 * For relative paths, "96x96" is replaced with the size from AppUtils.getThumbSize
                 * before prefixing. Absolute URLs skip this replacement.
                 */
                fun getUrlThumb(): String{
                        return if(images.indexOf("http")>=0)
                                images
                        else
                                RingtoneUrls.getInstance().getRootUrl() + images.replace("96x96",AppUtils.getThumbSize(MainApplication.getInstance()))
                }

                /**
                 * Removes the "_96x96" suffix so that "a_96x96.png" becomes "a.png" before the
                 * root URL is added.
                 */
                fun getUrlThumbDefault():String{
                        return if(images.indexOf("http")>=0)
                                images
                        else
                                RingtoneUrls.getInstance().getRootUrl() + images.replace("_96x96.",".")
                }
        }
}
