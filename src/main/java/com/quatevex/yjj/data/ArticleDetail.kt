package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

/**
 * Full article payload; images defaults to empty.
 */
data class ArticleDetail(
    @SerializedName("article_id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("brief")
    val brief: String? = null,

    @SerializedName("thumb")
    val thumb: String? = null,

    @SerializedName("pub_dtime")
    val pubTime: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("mp")
    val mp: Mp? = null,

    @SerializedName("images")
    val images: List<ImageContent> = emptyList()
)
