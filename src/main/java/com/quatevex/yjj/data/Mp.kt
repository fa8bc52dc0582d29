/*
 * Gson model of a publisher's id, name, auth flag, logo and slogan, mapped from snake_case JSON
 * keys.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class Mp(
    @SerializedName("mp_id") val id: String?,
    @SerializedName("mp_name") val name: String?,
    @SerializedName("is_auth") val isAuth: String = "-1",
    @SerializedName("logo") val logo: String?,
    @SerializedName("slogn") val slogan: String?
)
