package com.quatevex.yjj.data

// Login response
data class LoginResponse(
    val token: Token,
    val user: User
)
