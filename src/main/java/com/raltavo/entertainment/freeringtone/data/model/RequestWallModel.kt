/*
 * Holds an email, a subject and optional detailed text as one value.
 */
package com.raltavo.entertainment.freeringtone.data.model

data class RequestWallModel(
    var email: String,
    var subject: String,
    var detailed: String?
)
