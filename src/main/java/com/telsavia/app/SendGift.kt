/*
 * Splits gift sending into two overloads. The short overload picks one of three TelsaviaApi calls
 * from the pending flags. The long overload resolves the profile id, runs the short one on the IO
 * dispatcher and turns the outcome into UI state. The flags are read again after the request
 * returns, so the success message follows their values at that moment. On success the matching
 * flag is cleared; on failure it is kept, so a retry takes the same branch.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.AlbumInfo
import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Sends a gift toward a profile. Depending on state, this is either a call gift,
// an album-unlock gift, or a plain conversation gift. Returns the new album info
// when the album just got unlocked, or null otherwise.
suspend fun sendGift(
    profileId: String,
    api: TelsaviaApi,
    gift: GiftItem,
    pendingCallUnlock: MutableState<Boolean>,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>,
    pendingPrivateAlbumUnlock: MutableState<Boolean>
): AlbumInfo? {
    // A call gift wins when both flags are set. A blank profile id skips both profile-specific
    // branches, so with an empty id the gift goes to the selected conversation instead.
    return if (pendingCallUnlock.value && profileId.isNotBlank()) {
        api.sendCallGift(token.value, profileId, selectedConversationId.value, gift.id)
        null
    } else if (pendingPrivateAlbumUnlock.value && profileId.isNotBlank()) {
        // Only this branch yields a value: whatever unlockPrivateAlbum returns becomes the result.
        api.unlockPrivateAlbum(token.value, profileId, gift.id)
    } else {
        api.sendConversationGift(token.value, selectedConversationId.value, gift.id)
        null
    }
}

/**
 * A null selected profile gives an empty id, which routes to the conversation gift. The returned
 * AlbumInfo is ignored here, and the album is refreshed through loadAlbum instead.
 */
suspend fun sendGift(
    selectedProfile: MutableState<HomeProfile?>,
    api: TelsaviaApi,
    gift: GiftItem,
    pendingCallUnlock: MutableState<Boolean>,
    token: MutableState<String>,
    selectedConversationId: MutableState<String>,
    pendingPrivateAlbumUnlock: MutableState<Boolean>,
    scope: CoroutineScope,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>,
    callGiftNotice: MutableState<String?>,
    chatMessages: MutableState<List<ChatMessage>>,
    albumUnlocked: MutableState<Boolean>,
    albumCount: MutableState<Int>,
    albumImageUrls: MutableState<List<String>>,
    openGiftPickerSignal: MutableState<Int>,
    giftWalletPrompt: MutableState<String?>
) {
    val profileId = selectedProfile.value?.id.orEmpty()
    runCatching {
        withContext(Dispatchers.IO) {
            sendGift(
                profileId,
                api,
                gift,
                pendingCallUnlock,
                token,
                selectedConversationId,
                pendingPrivateAlbumUnlock
            )
        }
    }.onSuccess {
        // The wallet is reloaded after every successful gift, before any chat message is added.
        loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
        when {
            pendingCallUnlock.value -> {
                pendingCallUnlock.value = false
                callGiftNotice.value = null
                chatMessages.value = chatMessages.value + ChatMessage("${gift.name} sent. Calls unlocked.", true)
            }
            pendingPrivateAlbumUnlock.value -> {
                pendingPrivateAlbumUnlock.value = false
                // albumUnlocked is set to true at once, so the unlocked state shows before
                // loadAlbum refreshes the count and URLs.
                albumUnlocked.value = true
                loadAlbum(scope, token, albumCount, albumUnlocked, albumImageUrls, api, profileId)
                chatMessages.value = chatMessages.value + ChatMessage("${gift.name} sent. Private album unlocked.", true)
            }
            else -> {
                chatMessages.value = chatMessages.value + ChatMessage("${gift.name} sent.", true)
            }
        }
    }.onFailure { error ->
        val message = error.message ?: "Gift failed."
        when {
            // The call-value notice applies only while a call unlock is pending and the error
            // mentions enabling calls; the picker is reopened by bumping the signal.
            pendingCallUnlock.value && message.contains("enable calls", ignoreCase = true) -> {
                callGiftNotice.value = "To enable calls, send a call gift worth PKR 10,000 or above."
                openGiftPickerSignal.value += 1
            }
            // Errors mentioning coin, balance or insufficient, such as "Insufficient balance", go
            // to the wallet prompt instead of the chat. Matching ignores case, so "COIN" also
            // matches.
            message.contains("coin", ignoreCase = true) ||
                message.contains("balance", ignoreCase = true) ||
                message.contains("insufficient", ignoreCase = true) -> {
                giftWalletPrompt.value = if (pendingCallUnlock.value) {
                    "You do not have enough coins for this call gift. Recharge your wallet to continue."
                } else {
                    "You do not have enough coins for this gift. Recharge your wallet to unlock the private album."
                }
            }
            else -> {
                // Any other error is shown in chat with false, like the album-open failure.
                chatMessages.value = chatMessages.value + ChatMessage(message, false)
            }
        }
    }
}
