/*
 * Holds the avatar image address, read from the key src.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class UserIconData(
    // 头像图片地址
    @SerializedName("src") val src: String
)
