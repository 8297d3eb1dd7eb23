/*
 * Fetches the conversation list for the user whose token is currently held in the state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.ConversationItem
import com.telsavia.app.data.TelsaviaApi

suspend fun MainActivity.loadConversationsAction(
    api: TelsaviaApi,
    tokenState: MutableState<String>
): List<ConversationItem> = api.conversations(tokenState.value)
