/*
 * Claims the welcome gift on the IO dispatcher. Only when the claim succeeds does it reload the
 * wallet, record the gift as seen, hide the dialog and queue the welcome video call. The stored
 * flag makes the startup check stop showing the gift in later sessions.
 */
package com.telsavia.app

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnCreateWelcomeGiftClaim(
    private val api: TelsaviaApi,
    private val token: MutableState<String>,
    private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
    private val walletBalance: MutableState<Int>,
    private val coinPackages: MutableState<List<CoinPackage>>,
    private val gifts: MutableState<List<GiftItem>>,
    private val showWelcomeGift: MutableState<Boolean>,
    private val welcomeVideoUrl: MutableState<String>,
    private val pendingWelcomeCall: MutableState<Boolean>,
    private val currentScreen: MutableState<AppScreen>
) {
    suspend operator fun invoke() {
        // A failed claim is ignored; state only changes after a successful claim
        runCatching { withContext(Dispatchers.IO) { api.claimWelcomeGift(readToken(token)) } }.onSuccess {
            loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
            // apply() writes to disk in the background, but the in-memory preferences update at
            // once, so a later getBoolean reads true.
            prefs.edit().putBoolean("welcome_gift_seen", true).apply()
            MainActivity.setShowWelcomeGift(showWelcomeGift, false)
            // Runs last, after the dialog is hidden and the seen flag is stored.
            MainActivity.loadWelcomeVideoAndQueueCall(prefs, scope, token, api, welcomeVideoUrl, pendingWelcomeCall, currentScreen)
        }
    }
}
