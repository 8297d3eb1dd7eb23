/*
 * Fetches the wallet, coin packages and gifts one after another; only the wallet call uses the
 * token, and a call that throws ends the function, so no partial triple is returned.
 */
package com.telsavia.app

import androidx.compose.runtime.MutableState

import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.TelsaviaApi
import com.telsavia.app.data.WalletInfo

private suspend fun MainActivity.loadWalletAction(
    api: TelsaviaApi,
    tokenState: MutableState<String>
): Triple<WalletInfo, List<CoinPackage>, List<GiftItem>> =
    Triple(
        api.wallet(tokenState.value),
        api.coinPackages(),
        api.gifts()
    )
