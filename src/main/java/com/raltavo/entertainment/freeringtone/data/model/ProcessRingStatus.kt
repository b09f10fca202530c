/*
 * Describes a ring's processing state as Moshi reads it, and every property has a default, so a
 * missing key keeps that default.
 */
package com.raltavo.entertainment.freeringtone.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable fields accept an explicit JSON null, but null for id or name makes the generated
 * adapter throw.
 */
@JsonClass(generateAdapter = true)
data class ProcessRingStatus( @Json(name = "id") var id: String = "",
                              @Json(name = "name") var name: String = "",
                              @Json(name = "url") var url: String? = "",
                              @Json(name = "processStatus") var processStatus: Int? = 0,
                              @Json(name = "createdDate") var createdDate: Long? = 0,
                              @Json(name = "updateType") var updateType: Int? = 0,
                              @Json(name = "purchased") var purchased: Int? = 0,)
