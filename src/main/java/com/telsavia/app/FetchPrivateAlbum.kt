/*
 * Requests a profile's private album, reading the token from state at call time.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.TelsaviaApi

fun fetchPrivateAlbum(
    api: TelsaviaApi,
    profileId: String,
    token: MutableState<String>
) = api.privateAlbum(token.value, profileId)
