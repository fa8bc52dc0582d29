/*
 * A Gson-parsed tag holding its parent's id and nested child tags, forming a tree.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class EventTag(
    @SerializedName("tag_id") val id: String,
    @SerializedName("tag_name") val name: String,
    @SerializedName("p_tag_id") val pId: String,
    @SerializedName("child") val childList: List<EventTag>
)
