/*
 * Holds one article list entry read by Gson from JSON; every field is nullable with a null
 * default, so missing keys stay null.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class Article(
    @SerializedName("article_id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("brief")
    val brief: String? = null,

    @SerializedName("tag_list")
    val tagList: List<Tag>? = null,

    @SerializedName("pub_dtime")
    val pubTime: String? = null,

    @SerializedName("thumb")
    val thumb: String? = null
)
