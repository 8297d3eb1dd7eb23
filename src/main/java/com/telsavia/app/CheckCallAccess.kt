/*
 * Returns the API's call-access Boolean for a profile, reading the token's current value.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi

suspend fun checkCallAccess(api: TelsaviaApi, profileId: String, token: MutableState<String>): Boolean = api.callAccess(token.value, profileId)
