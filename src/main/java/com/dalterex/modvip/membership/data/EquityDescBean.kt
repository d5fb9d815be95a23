/*
 * Holds one membership privilege's code, logo name, two resource ids, texts and new flag, and
 * converts it to and from a Parcel. writeToParcel and createFromParcel must use the same order and
 * types: strings, two ints, four strings, then the flag as an int. Any change to the fields has to
 * update both sides together.
 */
package com.dalterex.modvip.membership.data

import android.os.Parcel
import android.os.Parcelable

data class EquityDescBean(
    val fcode: String,
    val logoName: String,
    val logoDrawableResId: Int,
    val imageResId: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val warn: String,
    val isNew: Boolean
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fcode)
        out.writeString(logoName)
        out.writeInt(logoDrawableResId)
        out.writeInt(imageResId)
        out.writeString(title)
        out.writeString(subtitle)
        out.writeString(description)
        out.writeString(warn)
        // Parcel has no boolean writer here, so true is stored as 1 and false as 0.
        // createFromParcel reads any nonzero value back as true.
        out.writeInt(if (isNew) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<EquityDescBean> {
        override fun createFromParcel(parcel: Parcel): EquityDescBean {
            return EquityDescBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EquityDescBean?> {
            return arrayOfNulls(size)
        }
    }
}
