package com.telsavia.app.data

/**
 * One chat message; contentType defaults to "text", and mediaUrl defaults to empty.
 */
data class ChatMessage(val body: String, val mine: Boolean, val contentType: String = "text", val mediaUrl: String = "")
