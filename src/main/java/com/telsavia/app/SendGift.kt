package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.AlbumInfo
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi

// Sends a gift toward a profile. Depending on state, this is either a call gift,
// an album-unlock gift, or a plain conversation gift. Returns the new album info
// when the album just got unlocked, or null otherwise.
suspend fun sendGift(
    profileId: String,
    api: TelsaviaApi,
    gift: GiftItem,
    pendingCallUnlock: MutableState<Boolean>,
    token: MutableState<String?>,
    selectedConversationId: MutableState<String?>,
    pendingPrivateAlbumUnlock: MutableState<Boolean>
): AlbumInfo? {
    // Call gifts take priority when both pending flags are set; a blank profile id skips both
    // special paths.
    return if (pendingCallUnlock.value && profileId.isNotBlank()) {
        api.sendCallGift(token.value, profileId, selectedConversationId.value, gift.id)
        null
    } else if (pendingPrivateAlbumUnlock.value && profileId.isNotBlank()) {
        api.unlockPrivateAlbum(token.value, profileId, gift.id)
    } else {
        // The fallback sends to the selected conversation, which may be null.
        api.sendConversationGift(token.value, selectedConversationId.value, gift.id)
        null
    }
}
