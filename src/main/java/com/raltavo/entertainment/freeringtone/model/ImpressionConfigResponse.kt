/*
 * Gson wrapper for the impression_events array, which stays empty when the key is missing.
 */
package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName

data class ImpressionConfigResponse(
    @SerializedName("impression_events")
    var impression_events: List<ImpressionModelResponse> = emptyList()
)
