package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

/**
 * The camelCase names are mapped to the capitalised JSON keys by @SerializedName; duration is in
 * seconds and may be fractional, e.g. 12.5.
 */
data class VideoMeta(
    //    CoverURL : 视频封面
    @SerializedName("CoverURL") val coverURL: String,
    //    Duration: 视频时长(单位: 秒)
    @SerializedName("Duration") val duration: Double,
    //    Status : 视频状态
    @SerializedName("Status") val status: String,
    //    Title : 视频标题
    @SerializedName("Title") val title: String,
    //    VideoId : 点播视频ID
    @SerializedName("VideoId") val videoId: String
)
