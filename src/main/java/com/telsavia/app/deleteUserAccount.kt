/*
 * Calls the api's account deletion with the token obtained through readToken.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi

suspend fun deleteUserAccount(
    api: TelsaviaApi,
    token: MutableState<String>
) {
    api.deleteAccount(readToken(token))
}
