/*
 * A page of ringtones mapped from JSON for a country. The "data" array fills ringtones, which
 * defaults to empty.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.google.gson.annotations.SerializedName as JsonKey

class ListRingtoneModel {
    @field:JsonKey("country")
    var country: String? = null

    @field:JsonKey("data")
    var ringtones: List<RingtoneModel> = emptyList()

    @field:JsonKey("pageId")
    var pageId: String? = null

}
