/*
 * Models one theme parsed from JSON by Gson, including its nested hashtag models, and makes it
 * Parcelable so it can pass between Android components. The secondary constructor must mirror
 * writeToParcel field by field: id, name, country, hashtags, hashtagList, url, cateId, buttons,
 * createdDate, isVip. Nullable numbers and the list are preceded by a 0/1 presence flag, and
 * strings use Parcel's own null handling. Each nested hashtag is written and read through
 * ThemeHashtagModel's parcel methods, so any layout change there shifts every field after the
 * list.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThemeItem(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("hashtags")
    val hashtags: String? = null,
    @SerializedName("hashtagList")
    val hashtagList: List<ThemeHashtagModel>? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("cateId")
    val cateId: String? = null,
    @SerializedName("buttons")
    val buttons: String? = null,
    @SerializedName("createdDate")
    val createdDate: Long? = null,
    @SerializedName("isVip")
    val isVip: Int? = null
) : Parcelable {
    // Nullable values are prefixed with a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The size follows the presence flag; a size of 0 ends the loop at once and yields an
            // empty list, not null.
            val size = parcel.readInt()
            ArrayList<ThemeHashtagModel>(size).apply {
                var i = 0
                while (i != size) {
                    add(ThemeHashtagModel.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(name)
        parcel.writeString(country)
        parcel.writeString(hashtags)
        if (hashtagList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hashtagList.size)
            for (model in hashtagList) {
                // Nested models are written inline with no length prefix of their own, so the
                // reader must consume exactly the same fields for each element; for example, a
                // two-item list writes 1, 2, then two full hashtag records.
                model.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(url)
        parcel.writeString(cateId)
        parcel.writeString(buttons)
        if (createdDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdDate)
        }
        if (isVip == null) {
            parcel.writeInt(0)
            // Returning on null skips the int, which matches the reader's null branch.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(isVip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThemeItem> {
        override fun createFromParcel(parcel: Parcel): ThemeItem {
            return ThemeItem(parcel)
        }

        override fun newArray(size: Int): Array<ThemeItem?> {
            return arrayOfNulls(size)
        }
    }
}
