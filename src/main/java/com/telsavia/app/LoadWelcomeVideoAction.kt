/*
 * Fetches the welcome video details, authorised with the token currently held in the state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.TelsaviaApi
import com.telsavia.app.data.WelcomeVideoInfo

private suspend fun MainActivity.loadWelcomeVideoAction(
    api: TelsaviaApi,
    tokenState: MutableState<String>
): WelcomeVideoInfo = api.welcomeVideo(tokenState.value)
