/*
 * Fetches the private album of the given profile, authorised with the token currently held in the
 * state.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.AlbumInfo
import com.telsavia.app.data.TelsaviaApi

private suspend fun MainActivity.loadAlbumAction(
    api: TelsaviaApi,
    profileId: String,
    tokenState: MutableState<String>
): AlbumInfo = api.privateAlbum(tokenState.value, profileId)
