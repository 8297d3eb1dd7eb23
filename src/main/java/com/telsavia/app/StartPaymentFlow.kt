/*
 * Starts a coin purchase and returns the start result, or the completion result when the start was
 * a mock with a purchase id.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.TelsaviaApi
import com.telsavia.app.data.PaymentResult

internal suspend fun startPaymentFlow(
    api: TelsaviaApi,
    pkg: CoinPackage,
    mobileNumber: String,
    paymentMethod: String,
    token: MutableState<String>
): PaymentResult {
    // API errors are not caught here and propagate to the caller.
    val started = api.startPayment(readToken(token), pkg.id, mobileNumber, paymentMethod)
    // Mock purchases are completed right away instead of waiting for a real payment
    return if (started.mock && started.purchaseId.isNotBlank()) {
        api.completeMockPayment(readToken(token), started.purchaseId)
    } else {
        started
    }
}
