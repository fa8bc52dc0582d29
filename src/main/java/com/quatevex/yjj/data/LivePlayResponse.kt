/*
 * Gson model of one live item: id, title, thumb, playback data, publisher info and an optional
 * linked ad.
 */
package com.quatevex.yjj.data

import com.google.gson.annotations.SerializedName

data class LivePlayResponse(
    val id: String,
    val play_url: String?,
    val thumb: String,
    val title: String,
    val mp_info: Mp?,
    val playParams: PlaybackData?,
    //广告标题
    @SerializedName("adv_name")
    val linkName: String?,
    @SerializedName("adv_url")
    val linkUrl: String?)
