package com.quatevex.yjj.data

/**
 * Capitalised names match the JSON keys exactly; Duration is in seconds and may be fractional,
 * e.g. 12.5.
 */
data class VideoMeta(
    //    CoverURL : 视频封面
    val CoverURL: String,
    //    Duration: 视频时长(单位: 秒)
    val Duration: Double,
    //    Status : 视频状态
    val Status: String,
    //    Title : 视频标题
    val Title: String,
    //    VideoId : 点播视频ID
    val VideoId: String
)
