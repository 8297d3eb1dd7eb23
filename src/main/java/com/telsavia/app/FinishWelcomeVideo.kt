/*
 * Reports the finished welcome video on the IO dispatcher, then always switches to the recharge
 * screen.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainActivity.finishWelcomeVideo(
    api: TelsaviaApi,
    token: MutableState<String>,
    walletBalance: MutableState<Int>,
    currentScreen: MutableState<AppScreen>
) {
    // A success also copies the returned wallet total into the balance, while a failure leaves the
    // balance unchanged.
    runCatching {
        withContext(Dispatchers.IO) {
            api.completeWelcomeVideo(token.value)
        }
    }.onSuccess { wallet ->
        walletBalance.value = wallet.total
        currentScreen.value = AppScreen.RechargeRequired
    }.onFailure {
        // The recharge screen is shown even when the request fails
        currentScreen.value = AppScreen.RechargeRequired
    }
}
