/*
 * Checks the pending purchase's status on the IO dispatcher, shows the returned message, clears
 * the pending id once verified and reloads wallet data; a failed check shows a fallback message
 * instead.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun verifyPayment(
    scope: CoroutineScope,
    api: TelsaviaApi,
    token: MutableState<String>,
    pendingPurchaseId: MutableState<String>,
    paymentMessage: MutableState<String>,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>,
    paymentLoading: MutableState<Boolean>
) {
    runCatching {
        withContext(Dispatchers.IO) { api.checkPaymentStatus(readToken(token), readPendingPurchaseId(pendingPurchaseId)) }
    }.onSuccess { status ->
        setPaymentMessage(paymentMessage, status.message)
        if (status.verified) {
            // Clearing the id only when verified keeps an unverified purchase available for
            // another check.
            setPendingPurchaseId(pendingPurchaseId, "")
        }
        loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
    }.onFailure {
        setPaymentMessage(paymentMessage, it.message ?: "Could not check payment status.")
    }
    // Runs after both outcomes, so the loading flag is cleared whether the check succeeded or
    // failed.
    setPaymentLoading(paymentLoading, false)
}
