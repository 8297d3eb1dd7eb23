/*
 * Saves one boolean setting on the IO dispatcher and discards any exception, so the caller gets no
 * result or error back.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun saveFlag(
    api: TelsaviaApi,
    key: String,
    value: Boolean,
    token: MutableState<String>
) {
    // errors are ignored
    runCatching {
        withContext(Dispatchers.IO) {
            // Sends a one-entry map holding just this key.
            api.saveSettings(readToken(token), mapOf(key to value))
        }
    }
}
