/*
 * Starts a call through the API and returns its String.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

/**
 * The profile id is null when no profile is selected.
 */
suspend fun startSelectedCall(
    api: TelsaviaApi,
    token: MutableState<String>,
    selectedProfile: MutableState<HomeProfile?>,
    selectedConversationId: MutableState<String>,
): String = api.startCall(token.value, selectedProfile.value?.id, selectedConversationId.value)
