/*
 * Uploads a chosen photo to the selected conversation, then returns that conversation's message
 * list fetched fresh from the server.
 */
package com.telsavia.app

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.TelsaviaApi

internal suspend fun chatPhotoSendAction(
    activity: MainActivity,
    uri: Uri,
    api: TelsaviaApi,
    tokenState: MutableState<String>,
    selectedConversationIdState: MutableState<String>
): List<ChatMessage> {
    // A null type from the resolver falls back to JPEG.
    val mimeType = activity.contentResolver.getType(uri) ?: "image/jpeg"
    // Reads the whole photo into memory; if no stream opens, nothing is uploaded.
    val bytes = activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IllegalStateException("Could not read the selected photo.")
    api.sendConversationPhoto(
        tokenState.value,
        selectedConversationIdState.value,
        bytes,
        mimeType
    )
    return api.messages(
        tokenState.value,
        selectedConversationIdState.value
    )
}
