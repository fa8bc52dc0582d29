/*
 * One live entry; start, end, free flag and video state stay unparsed strings.
 */
package com.quatevex.yjj.data

data class Live(
    val id: String,
    val is_free: String,
    val mp_info: Mp,
    val start_dtime: String,
    val end_dtime: String,
    val thumb: String,
    val title: String,
    val video_state: String,
)
