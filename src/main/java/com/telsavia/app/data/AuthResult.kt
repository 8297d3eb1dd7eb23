package com.telsavia.app.data

/**
 * The session token that register and login return.
 */
data class AuthResult(val token: String)
