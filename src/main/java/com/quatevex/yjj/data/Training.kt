/*
 * Training item with id, title, thumb and non-null publisher info in mp_info.
 */
package com.quatevex.yjj.data

data class Training(
    val id: String,
    val title: String,
    val thumb: String,
    val mp_info: Mp
)
