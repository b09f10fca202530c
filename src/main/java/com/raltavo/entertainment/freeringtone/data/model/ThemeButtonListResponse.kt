/*
 * Wraps a list of theme button entries with a message and status code.
 */
package com.raltavo.entertainment.freeringtone.data.model

/**
 * With no SerializedName annotations, these fields match JSON keys by their Kotlin names.
 */
data class ThemeButtonListResponse(
    val message: String? = "",
    val status: Int? = 0,
    val data: List<ThemeButtonCatalogItem> = ArrayList()
)
