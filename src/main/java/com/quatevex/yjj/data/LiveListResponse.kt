/*
 * Wraps the Live entries; the list is non-null but may be empty.
 */
package com.quatevex.yjj.data

data class LiveListResponse(
    val list: List<Live>,
)
