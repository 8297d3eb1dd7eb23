/*
 * Sends a chosen photo on the IO dispatcher and writes the outcome to chat state: success replaces
 * the messages with the server's list, and failure appends an error message.
 */
package com.telsavia.app

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.TelsaviaApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun uploadChatPhoto(
    activity: MainActivity,
    uri: Uri,
    api: TelsaviaApi,
    tokenState: MutableState<String>,
    selectedConversationIdState: MutableState<String>,
    chatMessagesState: MutableState<List<ChatMessage>>
) {
    // Exceptions from reading or sending are caught here, so none reach the caller.
    runCatching {
        // File reading and network calls run on IO; the state writes happen after this block
        // returns.
        withContext(Dispatchers.IO) {
            chatPhotoSendAction(
                activity = activity,
                uri = uri,
                api = api,
                tokenState = tokenState,
                selectedConversationIdState = selectedConversationIdState
            )
        }
    }.onSuccess { messages ->
        chatMessagesState.value = messages
    }.onFailure { error ->
        // The failure is shown in the chat as an extra message
        chatMessagesState.value = chatMessagesState.value + ChatMessage(
            error.message ?: "Photo upload failed.",
            false
        )
    }
}
