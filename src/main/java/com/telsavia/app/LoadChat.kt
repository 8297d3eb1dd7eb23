/*
 * Finds a conversation id for the selected profile, then loads its messages and returns both as a
 * pair.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

suspend fun loadChat(
    api: TelsaviaApi,
    selectedProfile: MutableState<HomeProfile?>,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>,
): Pair<String, List<ChatMessage>> {
    // A profile with a blank id counts as no selection, so the stored id is used.
    val profile = selectedProfile.value?.takeIf { it.id.isNotBlank() }
    // Open a conversation for the selected profile, falling back to the currently selected one
    val id = profile?.let { chosen ->
        if (chosen.profileType == "user") {
            api.createSocialConversation(token.value, chosen.id)
        } else {
            api.createConversation(token.value, chosen.id)
        }
    } ?: selectedConversationId.value
    // A blank id, such as with no profile and an empty stored id, skips the messages call and
    // returns an empty list.
    return id to if (id.isNotBlank()) api.messages(
        token.value,
        id
    ) else emptyList()
}
