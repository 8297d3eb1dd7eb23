/*
 * Logs out on the server on the IO dispatcher; only after a success is the saved token cleared and
 * the login screen shown.
 */
package com.telsavia.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.signOut(
    api: TelsaviaApi,
    token: MutableState<String>,
    prefs: SharedPreferences,
    currentScreen: MutableState<AppScreen>
) {
        val result = runCatching {
            withContext(Dispatchers.IO) {
                api.logout(token.value)
            }
        }
        // On failure, the token, the preferences and the screen all stay unchanged.
        if (result.isSuccess) {
            prefs.edit().remove("token").apply()
            token.value = ""
            currentScreen.value = AppScreen.Login
        }
}
