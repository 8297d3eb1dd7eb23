/*
 * Starts a coin-package purchase on the IO dispatcher and maps the result into shared UI state. On
 * success it saves the mobile number, sets the message and flags, and reloads the wallet. It keeps
 * the purchase id only while the payment is unverified, for checkPaymentStatusAction to query, and
 * then opens the result screen. On failure it leaves the screen unchanged and flags the failure.
 * Loading is cleared either way.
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

internal suspend fun submitPaymentAction(
    api: TelsaviaApi,
    pkg: CoinPackage,
    mobileNumber: String,
    paymentMethod: String,
    token: MutableState<String>,
    prefs: SharedPreferences,
    userPhone: MutableState<String>,
    paymentMessage: MutableState<String>,
    paymentSuccess: MutableState<Boolean>,
    paymentFailed: MutableState<Boolean>,
    pendingPurchaseId: MutableState<String>,
    scope: CoroutineScope,
    walletBalance: MutableState<Int>,
    coinPackages: MutableState<List<CoinPackage>>,
    gifts: MutableState<List<GiftItem>>,
    currentScreen: MutableState<AppScreen>,
    paymentLoading: MutableState<Boolean>
) {
    runCatching {
        withContext(Dispatchers.IO) {
            startPaymentFlow(api, pkg, mobileNumber, paymentMethod, token)
        }
    }.onSuccess { result ->
        setUserPhone(userPhone, mobileNumber)
        // Stores the number in SharedPreferences under "phone"; apply() queues the write without
        // blocking this coroutine.
        prefs.edit().putString("phone", mobileNumber).apply()
        setPaymentMessage(paymentMessage, result.message)
        setPaymentSuccess(paymentSuccess, result.verified)
        setPaymentFailed(paymentFailed, !result.verified && result.status == "failed")
        // A verified result, or an unverified one with a blank id, stores "" and so leaves no
        // purchase pending.
        setPendingPurchaseId(pendingPurchaseId, if (!result.verified && result.purchaseId.isNotBlank()) result.purchaseId else "")
        loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
        setScreen(currentScreen, AppScreen.PaymentResult)
    }.onFailure { error ->
        setPaymentMessage(paymentMessage, error.message ?: "Payment failed. Please try again.")
        setPaymentSuccess(paymentSuccess, false)
        setPaymentFailed(paymentFailed, true)
    }
    setPaymentLoading(paymentLoading, false)
}
