/*
 * Button states for a live entry, each pairing a numeric code with its label.
 */
package com.quatevex.yjj.ui.page.livedetail

import com.google.gson.annotations.SerializedName

/**
 * 按钮状态
 * @property statusCode Int
 * @property statusDesc String
 */
enum class ButtonState(
    @SerializedName("btn_code") var statusCode: Int,
    @SerializedName("btn_str") var statusDesc: String
) {
    /**
     * Negative codes mean nothing can be watched yet.
     */
    LIVE_UNSTATED_STATE(-1, "直播没开始"),
    LIVE_STATE(1, "观看直播"),
    PLAYBACK_STATE(2, "观看回放"),
    PLAYBACK_DISABLED_STATE(-2, "直播已结束"),
    PLAYBACK_UNSTARED_STATE(-3, "视频转码中，暂无法观看回放")
}
