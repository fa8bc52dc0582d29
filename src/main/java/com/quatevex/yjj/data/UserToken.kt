/*
 * Wraps exactly one non-null Token under the property token.
 */
package com.quatevex.yjj.data

data class UserToken (
        val token: Token
)
