/*
 * Turns a profile's private-album lookup into UI state through one suspend function. The fetch
 * runs on the IO dispatcher inside runCatching. The result either switches the screen to the album
 * or arms the gift flow. It shares its MutableState holders with sendGift, which reads
 * pendingPrivateAlbumUnlock and pendingCallUnlock to choose which gift request to make.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Opens the private photo album for a profile: fetches album info, and if the
// album is already unlocked, shows it; otherwise prompts the gift-picker to
// unlock. On failure the error is posted to the chat.
suspend fun openPrivateAlbum(
    api: TelsaviaApi,
    profileId: String,
    token: MutableState<String>,
    albumUnlocked: MutableState<Boolean>,
    albumCount: MutableState<Int>,
    albumImageUrls: MutableState<List<String>>,
    viewingProfilePrivateAlbum: MutableState<Boolean>,
    currentScreen: MutableState<AppScreen>,
    pendingPrivateAlbumUnlock: MutableState<Boolean>,
    pendingCallUnlock: MutableState<Boolean>,
    callGiftNotice: MutableState<String?>,
    scope: CoroutineScope,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>,
    openGiftPickerSignal: MutableState<Int>,
    chatMessages: MutableState<List<ChatMessage>>
) {
    // runCatching also captures exceptions thrown while on the IO dispatcher, so a failed fetch
    // does not escape this function; it reaches onFailure below instead.
    val result = runCatching {
        withContext(Dispatchers.IO) {
            fetchPrivateAlbum(api, profileId, token)
        }
    }
    // The album fields are stored before branching, so the count and URLs are set even when the
    // album stays locked.
    result.onSuccess { album ->
        albumUnlocked.value = album.unlocked
        albumCount.value = album.count
        albumImageUrls.value = album.urls
        if (album.unlocked) {
            viewingProfilePrivateAlbum.value = true
            currentScreen.value = AppScreen.PrivateAlbum
        } else {
            // Setting the album flag and clearing the call flag makes the next sendGift take the
            // album-unlock branch, because sendGift checks pendingCallUnlock first.
            pendingPrivateAlbumUnlock.value = true
            pendingCallUnlock.value = false
            callGiftNotice.value = null
            loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
            // Bumping a counter instead of setting a boolean signals the picker even if it was
            // signalled before; for example, 3 becomes 4.
            openGiftPickerSignal.value = openGiftPickerSignal.value + 1
        }
    }
    // The failure is added with false as the second ChatMessage argument, while sendGift's success
    // messages use true.
    result.onFailure { error ->
        chatMessages.value =
            chatMessages.value + listOf(
                ChatMessage(error.message ?: "Could not open the private album.", false)
            )
    }
}
