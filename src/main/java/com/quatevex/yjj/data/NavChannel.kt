package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

/**
 * A home channel; id "-1" is the recommended feed.
 */
data class NavChannel(
    @SerializedName("ch_id") val id: String,
    @SerializedName("ch_name") val name: String,
)
