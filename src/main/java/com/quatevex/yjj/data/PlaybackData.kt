package com.quatevex.yjj.data

data class PlaybackData(
    val PlayAuth: String,
    val RequestId: String,
    val VideoMeta: VideoMeta
)
