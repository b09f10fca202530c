/*
 * Models a named group of themes with targeting attributes such as hashtag, age range and country,
 * plus its order and theme count, read from JSON with Gson.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcel code from the constructor properties, so each property type,
 * including the nested ThemeItem list, must be one Parcelize can write.
 */
@Parcelize
data class ThemeCollectionGroup(
    @SerializedName("id")val id: Long? = null,
    @SerializedName("name")val name: String? = null,
    @SerializedName("hashtag")val hashtag: String? = null,
    @SerializedName("ageRange")val ageRange: String? = null,
    @SerializedName("country")val country: String? = null,
    @SerializedName("hashtagType")val hashtagType: Int? = null,
    @SerializedName("type")val type: String? = null,
    @SerializedName("url")val url: String? = null,
    @SerializedName("order")val order: Int? = null,
    @SerializedName("totalThemes")val totalThemes: Int? = null,
    @SerializedName("themes")val themes: List<ThemeItem> = ArrayList()
) : Parcelable
