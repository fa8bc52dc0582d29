/*
 * Holds a play auth, a request id and VideoMeta, parsed by Gson from PascalCase JSON keys.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class PlaybackData(
    @SerializedName("PlayAuth") val playAuth: String,
    @SerializedName("RequestId") val requestId: String,
    @SerializedName("VideoMeta") val videoMeta: VideoMeta
)
