/*
 * A category tag parsed by Gson, with nested subcategories read from the child key.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class ExpertCategory(
        @SerializedName("tag_id")
        val id: String,
        @SerializedName("tag_name")
        val name: String,
        @SerializedName("child")
        val datas: List<ExpertCategory> = emptyList()
)
