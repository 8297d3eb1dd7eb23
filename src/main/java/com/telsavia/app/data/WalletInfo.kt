/*
 * Wallet record holding one value, so data-class equality compares only total.
 */
package com.telsavia.app.data

data class WalletInfo(val total: Int)
