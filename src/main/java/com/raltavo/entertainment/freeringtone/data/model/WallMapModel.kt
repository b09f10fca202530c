/*
 * Holds three strings that Gson maps to JSON keys, with name read from "categoryName".
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName

data class WallMapModel(

    @SerializedName("categoryName")
    var name: String,

    @SerializedName("idVideo")
    var idVideo:String,

    @SerializedName("idPro")
    var idPro:String,

)
