/*
 * Reloads the profile list for the current discover tab and search query into the profiles state,
 * but only while a non-blank token is held.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope

class OnCreateLoadProfiles(
    private val token: MutableState<String>,
    private val discoverTab: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val scope: CoroutineScope,
    private val api: TelsaviaApi,
    private val profiles: MutableState<List<HomeProfile>>
) {
    suspend operator fun invoke() {
        // With a blank token no request is made and profiles keep their current value.
        if (readToken(token).isNotBlank()) {
            // Passes the state holders and also the tab and query values read at call time.
            loadProfiles(
                scope = scope,
                discoverTab = discoverTab,
                searchQuery = searchQuery,
                token = token,
                api = api,
                target = profiles,
                category = MainActivity.readDiscoverTab(discoverTab),
                query = MainActivity.readSearchQuery(searchQuery)
            )
        }
    }
}
