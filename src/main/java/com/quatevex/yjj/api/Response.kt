package com.quatevex.yjj.api

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CancellationException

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

    companion object {
        /**
         * The response of [call]; a call that fails outright (no connection, an HTTP error status,
         * an unreadable body) gives a failed response with the failure's message as errstr.
         * Cancellation is passed on.
         */
        suspend fun <T> of(call: suspend () -> Response<T>): Response<T> = try {
            call()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Response(errstr = e.message)
        }
    }
}
