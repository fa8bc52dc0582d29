/*
 * Holds a nullable button code and label string.
 */
package com.quatevex.yjj.data

data class ButtonStatus(
    val btn_code: String? = null,
    val btn_str: String? = null
) {

    /**
     * These codes are strings, matching btn_code's type.
     */
    companion object {
        val SIGN_START = "1"

        val SIGNED = "-1"

        val SIGN_END = "-2"
    }
}
