package com.quatevex.yjj.data

/**
 * Activity detail; every field has a default so the page can show an empty one before loading.
 */
data class ActDetail(
    val thumb: String? = null,
    val title: String? = null,
    val start_dtime: String? = null,
    val end_dtime: String? = null,
    val address: String? = null,
    val content: String? = null,
    val images: List<ImageContent>? = emptyList(),
    val button: ButtonStatus = ButtonStatus(),
)
