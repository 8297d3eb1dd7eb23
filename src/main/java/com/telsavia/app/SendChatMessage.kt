/*
 * Sends a message body to the selected conversation, using the social endpoint for user profiles
 * and the regular endpoint otherwise.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

/**
 * Any profileType other than "user", or no selected profile, falls through to api.sendMessage.
 */
internal suspend fun sendChatMessage(
    api: TelsaviaApi,
    body: String,
    selectedProfile: MutableState<HomeProfile?>,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>
) = if (selectedProfile.value?.profileType == "user") api.sendSocialMessage(token.value, selectedConversationId.value, body)
    else api.sendMessage(token.value, selectedConversationId.value, body)
