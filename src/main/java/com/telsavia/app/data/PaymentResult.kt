/*
 * Immutable payment outcome with status flags; paymentUrl defaults to empty when not given.
 */
package com.telsavia.app.data

data class PaymentResult(
    val purchaseId: String,
    val status: String,
    val message: String,
    val mock: Boolean,
    val verified: Boolean,
    val paymentUrl: String = ""
)
