/*
 * Logs in or registers on the IO dispatcher. On success it stores the token and phone in state and
 * preferences, chooses the next screen and calls loadProfiles. On failure it sets authError, and
 * authLoading is reset either way.
 */
package com.telsavia.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun authenticate(
    isLogin: Boolean,
    api: TelsaviaApi,
    phone: String,
    password: String,
    name: String,
    prefs: SharedPreferences,
    token: MutableState<String>,
    userPhone: MutableState<String>,
    showWelcomeGift: MutableState<Boolean>,
    currentScreen: MutableState<AppScreen>,
    scope: CoroutineScope,
    discoverTab: MutableState<String>,
    searchQuery: MutableState<String>,
    profiles: MutableState<List<HomeProfile>>,
    authError: MutableState<String?>,
    authLoading: MutableState<Boolean>
) {
    // runCatching turns any error thrown by either call into onFailure instead of letting it
    // escape.
    runCatching {
        withContext(Dispatchers.IO) {
            if (isLogin) api.login(phone, password) else api.register(name, phone, password)
        }
    }.onSuccess { auth ->
        token.value = auth.token
        userPhone.value = phone
        prefs.edit().putString("token", auth.token).putString("phone", phone).apply()
        // The gift shows only when the welcome_gift_seen flag is absent or false.
        showWelcomeGift.value = !prefs.getBoolean("welcome_gift_seen", false)
        // New registrations go to Dob rather than Home.
        currentScreen.value = if (isLogin) AppScreen.Home else AppScreen.Dob
        loadProfiles(scope, discoverTab, searchQuery, token, api, profiles)
    }.onFailure {
        authError.value = it.message ?: "Could not connect to Telsavia."
    }
    authLoading.value = false
}
