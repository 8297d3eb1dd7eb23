package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendMessageAndRefresh(
    api: TelsaviaApi,
    body: String,
    selectedProfile: MutableState<HomeProfile?>,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>,
    chatMessages: MutableState<List<ChatMessage>>
) {
        // The refresh also runs on the IO dispatcher (Android refuses network calls on the main
        // thread), and an exception thrown by it escapes rather than reaching onFailure. On send
        // failure, a local message with the error text is appended instead.
        runCatching { withContext(Dispatchers.IO) { sendChatMessage(api, body, selectedProfile, token, selectedConversationId) } }.onSuccess { chatMessages.value = withContext(Dispatchers.IO) { api.messages(token.value, selectedConversationId.value) } }
            .onFailure { chatMessages.value = chatMessages.value + ChatMessage(it.message ?: "Message failed.", false) }
}
