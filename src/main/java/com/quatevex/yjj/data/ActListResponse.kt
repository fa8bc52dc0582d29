/*
 * Wraps the activity list from a response; the list may be null.
 */
package com.quatevex.yjj.data

data class ActListResponse(
    val list: List<Act>?,
)
