/*
 * Builds a static settings page in Compose: SettingsScreen stacks a top bar, two white grouped
 * lists of rows and two buttons on a soft gray background, and passes each caller's callback to
 * the row or button that fires it. SettingsGroup wraps its content in an inset white card,
 * SettingsRow draws a title, an optional value and a chevron, and SettingsSingleButton draws one
 * centered label. No state is held, and every displayed value is a fixed string.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Only the back, account-safety, privacy, general, switch-account and log-out actions reach the
 * caller. Rows built without a callback use SettingsRow's default empty lambda, and the last two
 * parameters also default to no-ops.
 */
@Composable
fun SettingsScreen(
    onBackClick: () -> Unit,
    onAccountSafetyClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onGeneralClick: () -> Unit,
    onSwitchAccountClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.softGray)
            .padding(top = 38.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsTopBar(onBackClick)
        SettingsGroup {
            // An empty value string makes SettingsRow leave out the value text, so the row shows
            // only the title and chevron.
            SettingsRow("Account and safety", "", onAccountSafetyClick)
            SettingsRow("Notifications", "Disabled")
            SettingsRow("Language", "English")
            SettingsRow("Chat", "")
            SettingsRow("Privacy", "", onPrivacyClick)
        }
        Spacer(Modifier.height(14.dp))
        SettingsGroup {
            SettingsRow("General", "", onGeneralClick)
            SettingsRow("Clear cache", "120.08M")
            SettingsRow("About Telsavia", "")
        }
        Spacer(Modifier.height(18.dp))
        SettingsSingleButton("Switch Account", false, onSwitchAccountClick)
        Spacer(Modifier.height(18.dp))
        // Passing true draws this label in red, while Switch Account above passes false and gets
        // the dark text color.
        SettingsSingleButton("Log Out", true, onLogoutClick)
    }
}

@Composable
fun SettingsTopBar(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weights 1, 3 and 1 split the row into fifths. The trailing spacer mirrors the back
        // arrow's slot, so the title stays centered across the full width. The whole first fifth
        // is the back tap target.
        Text(
            text = "‹",
            modifier = Modifier.weight(1f).clickable { onBackClick() },
            fontSize = 40.sp,
            color = TelsaviaColors.textDark
        )
        Text(
            text = "Settings",
            modifier = Modifier.weight(3f),
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = TelsaviaColors.textDark,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.weight(1f))
    }
}

@Composable
fun SettingsGroup(content: @Composable () -> Unit) {
    // Modifier order matters here: the horizontal padding comes before background, so the 14dp
    // inset stays gray outside the card. The vertical padding comes after background, giving 8dp
    // of white inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .background(TelsaviaColors.white)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

@Composable
fun SettingsRow(
    title: String,
    value: String,
    onClick: () -> Unit = {}
) {
    // clickable comes before padding, so the full 58dp row, including its 22dp side margins, is
    // tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .clickable { onClick() }
            .padding(horizontal = 22.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weight 1 lets the title take all leftover width, which pushes the value and chevron to
        // the end.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TelsaviaColors.textDark,
            fontSize = 18.sp
        )
        if (value.isNotEmpty()) {
            Text(
                text = value,
                color = TelsaviaColors.textBody.copy(alpha = 0.38f),
                fontSize = 17.sp
            )
        }
        Text(
            text = "›",
            modifier = Modifier.padding(start = 8.dp),
            color = TelsaviaColors.textBody.copy(alpha = 0.3f),
            fontSize = 24.sp
        )
    }
}

@Composable
fun SettingsSingleButton(
    text: String,
    colorRed: Boolean,
    onClick: () -> Unit = {}
) {
    // Padding comes before clickable and background, so the 14dp side insets are neither tappable
    // nor white, which lines the button up with the SettingsGroup card edges.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp)
            .height(70.dp)
            .clickable { onClick() }
            .background(TelsaviaColors.white),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = 20.sp,
            color = if (colorRed) Color(0xFFFF4D4F) else TelsaviaColors.textDark
        )
    }
}
