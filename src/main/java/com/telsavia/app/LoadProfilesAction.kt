/*
 * Fetches discover profiles for the given tab and search text, authorised with the token currently
 * held in the state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi

private suspend fun MainActivity.loadProfilesAction(
    api: TelsaviaApi,
    tab: String,
    search: String,
    tokenState: MutableState<String>
): List<HomeProfile> = api.discover(tokenState.value, tab, search)
