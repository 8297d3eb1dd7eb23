/*
 * Saves the chosen gender through the API using the current token; exceptions reach the caller.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi

internal suspend fun saveGenderAction(
    api: TelsaviaApi,
    gender: String,
    token: MutableState<String>
) {
    api.saveGender(readToken(token), gender)
}
