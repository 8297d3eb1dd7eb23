/*
 * Starts a call through the API with the current token, the selected profile's id and the selected
 * conversation id.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

/**
 * When no profile is selected, a null id is passed to startCall.
 */
internal suspend fun launchCall(
    api: TelsaviaApi,
    token: MutableState<String>,
    selectedProfile: MutableState<HomeProfile?>,
    selectedConversationId: MutableState<String>
) = api.startCall(token.value, selectedProfile.value?.id, selectedConversationId.value)
