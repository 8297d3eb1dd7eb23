/*
 * Runs the session startup once a non-blank token exists. It decides whether the welcome gift
 * dialog shows, then either publishes the current location or asks for location permission. It
 * then starts the profile and wallet loads. All steps share the MutableState holders passed in,
 * and the welcome flag in prefs is the one the gift claim sets.
 */
package com.telsavia.app

import android.Manifest
import android.content.SharedPreferences
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.telsavia.app.data.CoinPackage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.data.TelsaviaApi
import kotlinx.coroutines.CoroutineScope

class OnCreateStartup(
    private val prefs: SharedPreferences,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val token: MutableState<String>,
    private val showWelcomeGift: MutableState<Boolean>,
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val api: TelsaviaApi,
    private val discoverTab: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val profiles: MutableState<List<HomeProfile>>,
    private val locationRequested: MutableState<Boolean>,
    private val walletBalance: MutableState<Int>,
    private val coinPackages: MutableState<List<CoinPackage>>,
    private val gifts: MutableState<List<GiftItem>>
) {
    suspend operator fun invoke() {
        if (readToken(token).isNotBlank()) {
            // The gift shows until welcome_gift_seen is stored as true, and a missing key counts
            // as not seen.
            MainActivity.setShowWelcomeGift(showWelcomeGift, !prefs.getBoolean("welcome_gift_seen", false))
            // With permission already granted, location is published at once and no prompt
            // appears.
            if (MainActivity.hasLocationPermission(activity)) {
                MainActivity.publishCurrentLocation(activity, token, scope, api, discoverTab, searchQuery, profiles)
            } else if (!MainActivity.isLocationRequested(locationRequested)) {
                // Ask for location permission only once per session
                MainActivity.setLocationRequested(locationRequested, true)
                // Fine and coarse location are requested together, and the grant result goes to
                // the launcher's callback, not back here.
                locationPermissionLauncher.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
            // Profiles and wallet load whichever location branch ran, so they never wait on the
            // permission prompt.
            loadProfiles(scope, discoverTab, searchQuery, token, api, profiles)
            loadWallet(scope, token, api, walletBalance, coinPackages, gifts)
        }
    }
}
