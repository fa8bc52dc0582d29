/*
 * Holds one titled section of a directory, read by Gson from the JSON keys section_id, title and
 * child, and passed between Android components as a Parcelable. writeToParcel writes the id, the
 * title, the item count and then each DirItem in turn. CREATOR reads them back in that same order,
 * so the two sides must change together.
 */
package com.quatevex.yjj.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DirGroup(
        @SerializedName("section_id")
        val groupId: String,
        @SerializedName("title")
        val groupTitle: String,
        @SerializedName("child")
        val itemList: List<DirItem>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DirGroup> =
                object : Parcelable.Creator<DirGroup> {
                    override fun createFromParcel(`in`: Parcel): DirGroup {
                        val groupId = `in`.readString()
                        val groupTitle = `in`.readString()
                        val infoList: MutableList<DirItem> = mutableListOf<DirItem>();
                        // This count tells how many DirItem records follow in the parcel; a count
                        // of 0 gives an empty list.
                        val size = `in`.readInt();
                        for (i in 0 until size) {
                            infoList.add(DirItem.CREATOR.createFromParcel(`in`))
                        }
                        return DirGroup(
                                groupId!!, groupTitle!!, infoList
                        )
                    }

                    override fun newArray(size: Int): Array<DirGroup?> {
                        return arrayOfNulls(size)
                    }
                }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(groupId)
        out.writeString(groupTitle)
        out.writeInt(itemList.size)
        for (i in itemList) {
            i.writeToParcel(out, flags)
        }
    }
}
