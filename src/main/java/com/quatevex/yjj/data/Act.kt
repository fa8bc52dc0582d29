package com.quatevex.yjj.data

/**
 * An activity in the list; start_dtime is epoch seconds as a string.
 */
data class Act(
    val id: String,
    val thumb: String?,
    val title: String,
    val start_dtime: String,
    val end_dtime: String,
    val address: String,
    val mp_info: Mp,
)
