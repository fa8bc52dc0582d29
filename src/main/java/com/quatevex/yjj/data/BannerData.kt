/*
 * Describes one banner read by Gson: image, target type and value, and an optional title.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class BannerData(
    @SerializedName("thumb")
    val image: String,

    @SerializedName("tarvet_type")
    val type: String,

    @SerializedName("target_val")
    val value: String,

    @SerializedName("title")
    val title: String? = null
)
