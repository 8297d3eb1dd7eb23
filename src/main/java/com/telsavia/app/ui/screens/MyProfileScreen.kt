/*
 * Shows the phone number and coin balance passed in, with three full-width buttons whose presses
 * go to the caller, above the shared bottom bar. The Wallet button and the bar's Coins item both
 * call the same onWalletClick.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * The signed-in user's page: the way to Edit profile, the Wallet and Settings.
 */
@Composable
fun MyProfileScreen(
    phone: String,
    balance: Int,
    onEditProfileClick: () -> Unit,
    onWalletClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onHomeClick: () -> Unit,
    onMessagesClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().background(TelsaviaColors.softGray)) {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text("My profile", color = TelsaviaColors.textDark, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            // The phone is printed as given, so an empty string leaves a blank line.
            Text(phone, color = TelsaviaColors.textBody, fontSize = 16.sp)
            Text("$balance coins", color = TelsaviaColors.primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            PrimaryAction("Edit profile", Modifier.fillMaxWidth(), onEditProfileClick)
            PrimaryAction("Wallet", Modifier.fillMaxWidth(), onWalletClick)
            PrimaryAction("Settings", Modifier.fillMaxWidth(), onSettingsClick)
        }
        // Me does nothing here because this is already the profile page.
        HomeBottomNav(
            modifier = Modifier.align(Alignment.BottomCenter),
            onHomeClick = onHomeClick,
            onMyProfileClick = {},
            onMessagesClick = onMessagesClick,
            onWalletClick = onWalletClick
        )
    }
}
