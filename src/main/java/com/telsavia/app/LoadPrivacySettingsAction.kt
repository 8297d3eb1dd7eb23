/*
 * Fetches the account's settings as raw JSON, authorised with the token currently held in the
 * state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.TelsaviaApi

import org.json.JSONObject

suspend fun MainActivity.loadPrivacySettingsAction(
    api: TelsaviaApi,
    tokenState: MutableState<String>
): JSONObject = api.getSettings(tokenState.value)
