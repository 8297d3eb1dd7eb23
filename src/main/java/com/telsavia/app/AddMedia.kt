/*
 * Runs the uploadPhoto step on the IO dispatcher from a coroutine and drops any exception it
 * throws.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.addMedia(
    api: TelsaviaApi,
    token: MutableState<String>
) {
    // Failures are ignored
    runCatching {
        // The caller's coroutine resumes on its own dispatcher only after the upload finishes.
        withContext(Dispatchers.IO) {
            uploadPhoto(api, token)
        }
    }
}
