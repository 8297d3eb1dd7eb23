/*
 * Adds a public media URL whose seed is the current time in milliseconds, using the stored token.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi

suspend fun uploadPhoto(api: TelsaviaApi, token: MutableState<String>) {
    api.addMedia(token.value, "https://api.dicebear.com/8.x/adventurer/png?seed=photo-${System.currentTimeMillis()}", "public")
}
