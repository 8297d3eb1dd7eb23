/*
 * Reads the token and pending purchase id from their state holders and asks the API for that
 * purchase's payment status.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi
import com.telsavia.app.data.PaymentResult

internal suspend fun checkPaymentStatusRequest(
    api: TelsaviaApi,
    token: MutableState<String>,
    pendingPurchaseId: MutableState<String>
): PaymentResult =
    api.checkPaymentStatus(readToken(token), readPendingPurchaseId(pendingPurchaseId))
