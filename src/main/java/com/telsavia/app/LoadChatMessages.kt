/*
 * Fetches the selected conversation's messages on the IO dispatcher and stores them in
 * chatMessages; a failed request leaves the existing list untouched.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loadChatMessages(
    api: TelsaviaApi,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>,
    chatMessages: MutableState<List<ChatMessage>>
) {
    runCatching {
        withContext(Dispatchers.IO) {
            // Token and conversation id are read as the request starts, so selecting another
            // conversation later does not change this request.
            api.messages(
                readToken(token),
                MainActivity.readSelectedConversationId(selectedConversationId)
            )
        }
    }.onSuccess { loadedMessages ->
        MainActivity.setChatMessages(chatMessages, loadedMessages)
    }
}
