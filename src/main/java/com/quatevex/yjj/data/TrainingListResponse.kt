/*
 * Holds one list of Training items; an empty list means none.
 */
package com.quatevex.yjj.data

data class TrainingListResponse (
        val list: List<Training>
)
