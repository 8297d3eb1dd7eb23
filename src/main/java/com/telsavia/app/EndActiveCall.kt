/*
 * Ends the current call on the server through the IO dispatcher, reading the token and call id
 * from Compose state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.endActiveCall(
    currentCallId: MutableState<String>,
    api: TelsaviaApi,
    token: MutableState<String>
) {
        // A blank id skips the request, and any failure is discarded.
        if (currentCallId.value.isNotBlank()) {
            runCatching {
                withContext(Dispatchers.IO) { api.endCall(token.value, currentCallId.value) }
            }
        }
}
