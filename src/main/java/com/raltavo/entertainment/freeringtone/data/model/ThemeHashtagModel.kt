/*
 * Models one hashtag entry parsed from JSON by Gson and passed between Android components as a
 * Parcelable. The secondary constructor and writeToParcel must handle fields in the same order:
 * id, name, hashtag, url, type, createdDate. Each nullable Long is preceded by an int flag, 0 for
 * null and 1 for present, while Strings rely on Parcel's own null handling. CREATOR rebuilds
 * instances from a parcel through that constructor.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThemeHashtagModel(
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("hashtag")
    val hashtag: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("createdDate")
    val createdDate: Long? = null
) : Parcelable {
    // Nullable values are prefixed with a 0/1 presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    )

    /**
     * For example, id=5 with createdDate=null writes 1, 5, the four strings, then 0; the reader
     * sees flag 1 and reads the Long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        parcel.writeString(name)
        parcel.writeString(hashtag)
        parcel.writeString(url)
        parcel.writeString(type)
        if (createdDate == null) {
            parcel.writeInt(0)
            // Returning here skips the Long, so the reader sees 0 and reads nothing more.
            return
        }
        parcel.writeInt(1)
        parcel.writeLong(createdDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThemeHashtagModel> {
        override fun createFromParcel(parcel: Parcel): ThemeHashtagModel {
            return ThemeHashtagModel(parcel)
        }

        override fun newArray(size: Int): Array<ThemeHashtagModel?> {
            return arrayOfNulls(size)
        }
    }
}
