/*
 * Saves the date of birth on the IO dispatcher, then moves to the Gender screen on success or
 * stores the error message on failure.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitDob(
    api: TelsaviaApi,
    dob: String,
    token: MutableState<String>,
    currentScreen: MutableState<AppScreen>,
    authError: MutableState<String?>
) {
    runCatching {
        withContext(Dispatchers.IO) { api.saveDob(readToken(token), dob) }
    }.onSuccess {
        setScreen(currentScreen, AppScreen.Gender)
    }.onFailure {
        // The stored message may be null.
        setAuthError(authError, it.message)
    }
}
