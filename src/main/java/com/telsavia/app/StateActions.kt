package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The small state readers and writers that the actions call, and the loads that they start on a
// scope. Each load runs its requests on the IO dispatcher and leaves its state unchanged when a
// request fails.

internal fun readToken(token: MutableState<String>): String = token.value

internal fun readPendingPurchaseId(pendingPurchaseId: MutableState<String>): String = pendingPurchaseId.value

internal fun setPaymentMessage(paymentMessage: MutableState<String>, message: String) {
    paymentMessage.value = message
}

internal fun setPaymentSuccess(paymentSuccess: MutableState<Boolean>, success: Boolean) {
    paymentSuccess.value = success
}

internal fun setPaymentFailed(paymentFailed: MutableState<Boolean>, failed: Boolean) {
    paymentFailed.value = failed
}

internal fun setPendingPurchaseId(pendingPurchaseId: MutableState<String>, purchaseId: String) {
    pendingPurchaseId.value = purchaseId
}

internal fun setPaymentLoading(paymentLoading: MutableState<Boolean>, loading: Boolean) {
    paymentLoading.value = loading
}

internal fun setUserPhone(userPhone: MutableState<String>, phone: String) {
    userPhone.value = phone
}

internal fun setScreen(currentScreen: MutableState<AppScreen>, screen: AppScreen) {
    currentScreen.value = screen
}

internal fun setAuthError(authError: MutableState<String?>, message: String?) {
    authError.value = message
}

/**
 * Loads the wallet balance, the coin packages and the gift list together.
 */
internal fun loadWallet(
    scope: CoroutineScope,
    token: MutableState<String>,
    api: TelsaviaApi,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>
) {
    scope.launch {
        runCatching {
            // All three requests run one after another inside one runCatching. If any of them
            // fails, none of the three states changes.
            withContext(Dispatchers.IO) { Triple(api.wallet(token.value), api.coinPackages(), api.gifts()) }
        }.onSuccess { (wallet, packages, giftList) ->
            walletBalance.value = wallet.total
            coinPackages.value = packages
            gifts.value = giftList
        }
    }
}

/**
 * Loads the discover profiles for a tab and search text, by default the current ones.
 */
internal fun loadProfiles(
    scope: CoroutineScope,
    discoverTab: MutableState<String>,
    searchQuery: MutableState<String>,
    token: MutableState<String>,
    api: TelsaviaApi,
    target: MutableState<List<HomeProfile>>,
    category: String = discoverTab.value,
    query: String = searchQuery.value
) {
    // The tab and search defaults are read when the call is made, not when the request returns.
    scope.launch {
        runCatching { withContext(Dispatchers.IO) { api.discover(token.value, category, query) } }
            .onSuccess { target.value = it }
    }
}

/**
 * Reloads a profile's private album into the album states.
 */
internal fun loadAlbum(
    scope: CoroutineScope,
    token: MutableState<String>,
    albumCount: MutableState<Int>,
    albumUnlocked: MutableState<Boolean>,
    albumImageUrls: MutableState<List<String>>,
    api: TelsaviaApi,
    profileId: String
) {
    scope.launch {
        // The unlocked flag, count and urls are replaced together, only after a successful fetch.
        runCatching { withContext(Dispatchers.IO) { fetchPrivateAlbum(api, profileId, token) } }.onSuccess { album ->
            albumUnlocked.value = album.unlocked
            albumCount.value = album.count
            albumImageUrls.value = album.urls
        }
    }
}
