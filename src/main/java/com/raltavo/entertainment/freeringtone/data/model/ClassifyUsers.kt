/*
 * Parcelable holder of two optional strings, topCountries and topDevices; writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class ClassifyUsers : Parcelable {

    @SerializedName("topCountries")
    var topCountries: String? = null

    @SerializedName("topDevices")
    var topDevices: String? = null

    constructor(`in`: Parcel) {
        topCountries = `in`.readString()
        topDevices = `in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(topCountries)
        dest.writeString(topDevices)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android reads to
     * rebuild instances; newArray returns an array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<ClassifyUsers> {
        override fun createFromParcel(parcel: Parcel): ClassifyUsers {
            return ClassifyUsers(parcel)
        }

        override fun newArray(size: Int): Array<ClassifyUsers?> {
            return arrayOfNulls(size)
        }
    }
}
