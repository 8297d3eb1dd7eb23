/*
 * Sends a location's latitude and longitude to the API, using the token's current value.
 */
package com.telsavia.app

import android.location.Location
import androidx.compose.runtime.MutableState
import com.telsavia.app.data.TelsaviaApi

suspend fun saveLocation(api: TelsaviaApi, location: Location, token: MutableState<String>) {
    api.updateLocation(token.value, location.latitude, location.longitude)
}
