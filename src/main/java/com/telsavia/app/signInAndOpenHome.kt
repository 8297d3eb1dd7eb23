/*
 * Saves the chosen gender off the main thread. On success it switches to the Home screen and then
 * starts loading profiles. On failure it stores the exception message as the auth error, and
 * neither step runs.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun signInAndOpenHome(
    scope: CoroutineScope,
    api: TelsaviaApi,
    gender: String,
    token: MutableState<String>,
    currentScreen: MutableState<AppScreen>,
    discoverTab: MutableState<String>,
    searchQuery: MutableState<String>,
    profiles: MutableState<List<HomeProfile>>,
    authError: MutableState<String?>
) {
    runCatching {
        // Because runCatching wraps withContext, an exception thrown on IO is caught here.
        withContext(Dispatchers.IO) { saveGenderAction(api, gender, token) }
    }.onSuccess {
        setScreen(currentScreen, AppScreen.Home)
        loadProfiles(scope, discoverTab, searchQuery, token, api, profiles)
    }.onFailure { setAuthError(authError, it.message) }
}
