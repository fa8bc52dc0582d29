/*
 * Live detail payload: content, ImageContent list, guest, start and end strings, and a Button.
 */
package com.quatevex.yjj.data

data class LiveDetailResponse(
    val id: String,
    val title: String,
    val thumb: String,
    val content: String,
    val images: List<ImageContent>,
    val live_guest: String,
    val start_dtime: String,
    val end_dtime: String,
    val button: Button
)
