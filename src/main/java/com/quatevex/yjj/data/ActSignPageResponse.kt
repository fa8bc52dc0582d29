package com.quatevex.yjj.data

/**
 * The sign-up form of an activity: one FormItem a field.
 */
data class ActSignPageResponse(
    val data: List<FormItem>?,
)
