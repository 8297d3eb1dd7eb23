package com.telsavia.app.data

/**
 * Pairs a conversation id with its profile id, name and last message.
 */
data class ConversationItem(val id: String, val profileId: String, val name: String, val lastMessage: String)
