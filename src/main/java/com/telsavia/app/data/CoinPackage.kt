package com.telsavia.app.data

/**
 * A coin package whose coins, bonus and price are all kept as strings.
 */
data class CoinPackage(val id: String, val coins: String, val bonus: String, val price: String)
