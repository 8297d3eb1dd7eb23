/*
 * Immutable gift record with display fields and two prices; pricePkr defaults to zero.
 */
package com.telsavia.app.data

data class GiftItem(
    val id: String,
    val name: String,
    val emoji: String,
    val coinPrice: Int,
    val imageUrl: String,
    val pricePkr: Int = 0
)
