/*
 * Sends a follow request for the stored id with the current token on the IO dispatcher.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnCreateFollow(
    private val api: TelsaviaApi,
    private val id: String,
    private val token: MutableState<String>
) {
    suspend operator fun invoke() {
        // Any failure is swallowed, so callers get neither an error nor a result.
        runCatching { withContext(Dispatchers.IO) { api.follow(readToken(token), id) } }
    }
}
