/*
 * Formats a Date with SimpleDateFormat, and an epoch-seconds string after multiplying it to
 * milliseconds.
 */
package com.quatevex.yjj

import java.text.SimpleDateFormat
import java.util.Date

fun Date.format(pattern: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(pattern).format(this)

fun String.formatTime(pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
    val time = this.toLong() * 1000
    return Date(time).format(pattern)
}
