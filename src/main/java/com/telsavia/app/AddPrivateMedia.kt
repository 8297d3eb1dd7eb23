/*
 * Registers a media entry marked private with the API on the IO dispatcher, swallowing any error
 * and returning nothing.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.addPrivateMedia(
    api: TelsaviaApi,
    token: MutableState<String>
) {
    // Failures are ignored
    runCatching {
        withContext(Dispatchers.IO) {
            // The millisecond timestamp in the seed makes each call send a different address.
            api.addMedia(
                readToken(token),
                "https://api.dicebear.com/8.x/adventurer/png?seed=private-${System.currentTimeMillis()}",
                "private"
            )
        }
    }
}
