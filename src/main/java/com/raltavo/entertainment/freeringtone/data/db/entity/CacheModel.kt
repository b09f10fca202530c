/*
 * Holds one cached entry keyed by id, with data, lastUpdated and expired kept as strings that
 * default to empty.
 */
package com.raltavo.entertainment.freeringtone.data.db.entity

data class CacheModel(
    val id: String,
    val data: String="",
    val lastUpdated: String="",
    val expired: String=""
)
