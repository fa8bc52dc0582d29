/*
 * Part of LoginResponse: a token string and a score, both kept as text.
 */
package com.quatevex.yjj.data

data class Token(
    val score: String,
    val token: String
)
