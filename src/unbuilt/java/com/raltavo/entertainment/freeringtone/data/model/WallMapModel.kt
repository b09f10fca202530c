package com.raltavo.entertainment.freeringtone.data.model

/**
 * The property is called name, but its annotation carries the key "categoryName".
 */
data class WallMapModel(

    @field:o8.b_2("categoryName")
    var name: String,

    @field:o8.b_2("idVideo")
    var idVideo:String,

    @field:o8.b_2("idPro")
    var idPro:String,

)
