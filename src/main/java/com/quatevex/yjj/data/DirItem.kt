/*
 * Holds one entry of a directory section, with id and title read by Gson from hour_id and title,
 * and lm under its own name; it is parcelled as three strings.
 */
package com.quatevex.yjj.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DirItem(
        @SerializedName("hour_id")
        val id: String,
        @SerializedName("title")
        val title: String,
        val lm: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirItem> =
                object : Parcelable.Creator<DirItem> {
                    override fun createFromParcel(`in`: Parcel): DirItem {
                        // Reads the strings in the order writeToParcel writes them: id, title, lm.
                        return DirItem(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!
                        )
                    }

                    override fun newArray(size: Int): Array<DirItem?> {
                        return arrayOfNulls(size)
                    }
                }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(lm)
    }
}
