/*
 * Holds one downloaded theme as a flat record, with hashtags and buttons each kept in a single
 * string.
 */
package com.raltavo.entertainment.freeringtone.data.db.entity

/**
 * isVip is stored as an Int while isApplied is a Boolean; createdDate and downloadedAt are Long
 * values.
 */
data class ThemeDownloadEntity(
    val themeId: Long,
    val name: String,
    val country: String,
    val hashtags: String,
    val remoteUrl: String,
    val previewImageUrl: String,
    val previewVideoUrl: String,
    val localVideoPath: String,
    val buttons: String,
    val createdDate: Long,
    val isVip: Int,
    val downloadedAt: Long,
    val isApplied: Boolean
)
