/*
 * Records on the server that the given profile was visited, sending its id with the stored token
 * on the IO dispatcher.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.recordProfileVisit(
    api: TelsaviaApi,
    profile: HomeProfile,
    token: MutableState<String>
) {
        // Errors are ignored.
        runCatching {
            withContext(Dispatchers.IO) { api.visit(token.value, profile.id) }
        }
}
