/*
 * Sends the basic info values to the API on the IO dispatcher and switches the current screen to
 * EditProfile only when the save succeeds.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.saveBasicInfoAndNavigate(
    api: TelsaviaApi,
    values: Map<String, String>,
    token: MutableState<String>,
    currentScreen: MutableState<AppScreen>
) {
    runCatching {
        withContext(Dispatchers.IO) {
            api.saveBasicInfo(readToken(token), values)
        }
    }.onSuccess {
        // A failed save leaves the screen unchanged and drops the error.
        setScreen(currentScreen, AppScreen.EditProfile)
    }
}
