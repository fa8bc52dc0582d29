/*
 * Recursive tag node parsed by Gson; childList holds nested ProcessTag items, so tags form a tree.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class ProcessTag(
    @SerializedName("process_id") val id: String,
    @SerializedName("process_name") val name: String,
    @SerializedName("p_process_id") val pId: String,
    @SerializedName("child") val childList: List<ProcessTag>
)
