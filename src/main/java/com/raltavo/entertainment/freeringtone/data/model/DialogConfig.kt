/*
 * Dialog settings that can travel in a Bundle or Intent through a hand-written Parcelable
 * implementation. writeToParcel emits the seven fields in declaration order, and
 * Creator.createFromParcel reads them back in that same order, so both must change together.
 */
package com.raltavo.entertainment.freeringtone.data.model

import android.os.Parcel
import android.os.Parcelable

data class DialogConfig(
    val title: String,
    val description: String,
    val btnYesText: String? = null,
    val btnNoText: String? = null,
    val isHideBtnYes: Boolean = false,
    val isHideBtnNo: Boolean = false,
    val isShowCheckBox: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogConfig> = Creator()
    }

    class Creator : Parcelable.Creator<DialogConfig> {
        override fun createFromParcel(parcel: Parcel): DialogConfig {
            // Title and description are read with !!, so a parcel holding null in either slot
            // throws; the two button texts stay nullable.
            return DialogConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DialogConfig?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(btnYesText)
        dest.writeString(btnNoText)
        // Booleans travel as 1 or 0 ints, and the reader treats any nonzero value as true.
        dest.writeInt(if (isHideBtnYes) 1 else 0)
        dest.writeInt(if (isHideBtnNo) 1 else 0)
        dest.writeInt(if (isShowCheckBox) 1 else 0)
    }
}
