/*
 * Asks the backend for the status of the pending purchase on the IO dispatcher, then writes the
 * outcome into the shared Compose state holders. On success it sets the message and flags, clears
 * the pending id once the payment is verified, and reloads the wallet. On any thrown error it
 * shows the error text and marks the payment failed. The loading flag is cleared after either
 * path.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkPaymentStatusAction(
    api: TelsaviaApi,
    token: MutableState<String>,
    pendingPurchaseId: MutableState<String>,
    paymentMessage: MutableState<String>,
    paymentSuccess: MutableState<Boolean>,
    paymentFailed: MutableState<Boolean>,
    scope: CoroutineScope,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>,
    paymentLoading: MutableState<Boolean>
) {
    runCatching {
        withContext(Dispatchers.IO) { checkPaymentStatusRequest(api, token, pendingPurchaseId) }
    }.onSuccess { result ->
        setPaymentMessage(paymentMessage, result.message)
        setPaymentSuccess(paymentSuccess, result.verified)
        // Only an unverified result whose status is exactly "failed" sets this, so another
        // unverified status leaves both flags false.
        setPaymentFailed(paymentFailed, !result.verified && result.status == "failed")
        // An unverified purchase keeps its id, so a later call can check it again.
        if (result.verified) setPendingPurchaseId(pendingPurchaseId, "")
        loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
    }.onFailure { error ->
        setPaymentMessage(paymentMessage, error.message ?: "Could not check payment status.")
        setPaymentFailed(paymentFailed, true)
    }
    setPaymentLoading(paymentLoading, false)
}
