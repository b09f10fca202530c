/*
 * A keyword entry read from JSON by Moshi and passed between Android components as a Parcelable;
 * the companion also gives Gson types for one item or a list.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type

@JsonClass(generateAdapter = true)
data class JsonKeyword(
    @Json(name = "id")
    var id: String,
    @Json(name = "keyword")
    var keyword: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel: id first, then keyword.
        parcel.writeString(id)
        parcel.writeString(keyword)
    }

    companion object {

        fun getType(): Type {
            return object : TypeToken<JsonKeyword>() {

            }.type
        }

        /**
         * The anonymous subclass keeps the generic List<JsonKeyword> type, which erasure would
         * otherwise drop.
         */
        fun getListType(): Type {
            return object : TypeToken<List<JsonKeyword>>() {

            }.type
        }

        @JvmField
        val CREATOR: Parcelable.Creator<JsonKeyword> = object : Parcelable.Creator<JsonKeyword> {
            // A null id read here throws, while keyword may stay null.
            override fun createFromParcel(parcel: Parcel): JsonKeyword =
                JsonKeyword(id = parcel.readString()!!, keyword = parcel.readString())

            override fun newArray(size: Int): Array<JsonKeyword?> = arrayOfNulls(size)
        }
    }
}
