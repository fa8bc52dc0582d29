package com.quatevex.yjj.api

import com.google.gson.annotations.SerializedName

/**
 * Envelope for every endpoint. Payload may arrive under "data" or "list"; both map to data.
 */
data class Response<T>(
        @SerializedName(value = "data", alternate = ["list"])
        val data: T? = null,
        val errcode: String? = null,
        val errstr: String? = null

) {
    /**
     * Success only when errcode is exactly the string "0"; a missing errcode counts as failure.
     */
    fun isSuccess() = errcode == "0"
}
