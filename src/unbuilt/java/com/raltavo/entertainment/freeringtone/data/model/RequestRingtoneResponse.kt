package com.raltavo.entertainment.freeringtone.data.model

import Tb.e_2
import Tb.g_2

/**
 * data defaults to an empty list but is nullable, so readers must still handle an explicit null.
 */
@g_2(generateAdapter = true)
data class RequestRingtoneResponse(

    @e_2(name = "data")
    val data: List<ProcessRingStatus> ? = emptyList(),

    @e_2(name = "message")
    val message: String = "",

    @e_2(name = "statusCode")
    val statusCode: String = ""
)
