/*
 * Starts a call off the main thread and stores the returned call id in shared state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun startCallAndRecord(
    api: TelsaviaApi,
    token: MutableState<String>,
    selectedProfile: MutableState<HomeProfile?>,
    selectedConversationId: MutableState<String>,
    currentCallId: MutableState<String>
) {
        // Any failure from the call is caught and discarded, so currentCallId keeps its previous
        // value; the request runs on the IO dispatcher.
        runCatching { withContext(Dispatchers.IO) { launchCall(api, token, selectedProfile, selectedConversationId) } }.onSuccess { currentCallId.value = it }
}
