/*
 * Pairs an integer button code with its display string.
 */
package com.quatevex.yjj.data

data class Button(
    val btn_code: Int,
    val btn_str: String
)
