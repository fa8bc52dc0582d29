/*
 * Holds one user's profile and login token; every field defaults to null, so absent keys leave it
 * null.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class User(
        // 服务器返回登录接口使用的是user_id， 所以此处用注解将user_id转成userId
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("mobile") val mobile: String? = null,

        // 头像字段可能是 portrait 或 avatar
        @SerializedName(value = "portrait", alternate = ["avatar"]) var icon: String? = null,

        // 昵称字段可能是 nick_name 或 name
        @SerializedName(value = "nick_name", alternate = ["name"]) var userName: String? = null,
        @SerializedName("token") val token: String? = null
)
