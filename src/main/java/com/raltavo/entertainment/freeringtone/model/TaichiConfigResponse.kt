/*
 * Gson wrapper for the taichi_events array, which stays empty when the key is missing.
 */
package com.raltavo.entertainment.freeringtone.model

import com.google.gson.annotations.SerializedName

data class TaichiConfigResponse(
    @SerializedName("taichi_events")
    var taichi_events: List<TaichiModelResponse> = emptyList()
)
