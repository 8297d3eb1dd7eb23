/*
 * Renders a General settings page in Jetpack Compose: a top bar, then two switch rows and two
 * arrow rows stacked on a soft gray background. The screen keeps both switch values as local
 * state. A tap on a switch row updates that local flag, then passes a string key and the new value
 * to onSettingChange. The row composables hold no state of their own; they show what they are
 * given and hand switch taps back up. The arrow rows take no click handler, so tapping them does
 * nothing here.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Defaults start download off and data saver on. The keys sent to onSettingChange are
 * "downloadAutomatically" and "dataSaverMode".
 */
@Composable
fun GeneralSettingsScreen(
    onBackClick: () -> Unit,
    initialDownloadAutomatically: Boolean = false,
    initialDataSaverMode: Boolean = true,
    onSettingChange: (String, Boolean) -> Unit = { _, _ -> }
) {
    // These flags start from the caller's saved values and reset when those change; the caller
    // must persist changes through onSettingChange.
    var downloadAutomatically by remember(initialDownloadAutomatically) { mutableStateOf(initialDownloadAutomatically) }
    var dataSaverMode by remember(initialDataSaverMode) { mutableStateOf(initialDataSaverMode) }

    // The background is applied before the top padding, so the gray also fills the 38.dp strip
    // above the top bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.softGray)
            .padding(top = 38.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        GeneralSettingsTopBar(onBackClick = onBackClick)

        // The local flag is set before the caller is notified, so the switch redraws at once.
        // Without that assignment, checked would keep its old value and the switch would not move.
        GeneralSwitchRow(
            title = "Download automatically",
            description = "Allow animations such as gifts to load using mobile data",
            checked = downloadAutomatically,
            onCheckedChange = {
                downloadAutomatically = it
                onSettingChange("downloadAutomatically", it)
            }
        )

        // An empty value makes GeneralArrowRow leave out the value text, so only the title and
        // chevron show on the right.
        GeneralArrowRow(
            title = "Beauty settings",
            description = "Beauty settings for video features",
            value = ""
        )

        GeneralArrowRow(
            title = "Voice Call Permissions",
            description = "Who is allowed to call me",
            value = "All people"
        )

        // The "\n" in the description splits it into two lines: the behaviour, then the note.
        GeneralSwitchRow(
            title = "Data Saver Mode",
            description = "Audio will pause in the voice room when no one is speaking\nNote: Recommended to turn this off when using an external sound card",
            checked = dataSaverMode,
            onCheckedChange = {
                dataSaverMode = it
                onSettingChange("dataSaverMode", it)
            }
        )
    }
}

@Composable
fun GeneralSettingsTopBar(
    onBackClick: () -> Unit
) {
    // The three children share the row width in weights 1:3:1, so the back glyph gets one fifth,
    // the title three fifths and the spacer one fifth.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clickable area is the whole weighted fifth of the row, not just the glyph itself.
        Text(
            text = "‹",
            color = TelsaviaColors.textDark,
            fontSize = 40.sp,
            modifier = Modifier
                .weight(1f)
                .clickable { onBackClick() }
        )

        Text(
            text = "General",
            color = TelsaviaColors.textDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier.weight(3f)
        )
        // This spacer has the same weight as the back glyph, so the centered title sits in the
        // middle of the full bar.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * The Switch shows only the checked value passed in. A tap calls onCheckedChange, and the switch
 * moves only when the caller passes back the new value.
 */
@Composable
fun GeneralSwitchRow(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TelsaviaColors.white)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f lets the title take all space the Switch does not use, which pins the
            // Switch to the right edge.
            Text(
                text = title,
                color = TelsaviaColors.textDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )

            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = TelsaviaColors.white,
                    checkedTrackColor = TelsaviaColors.primary,
                    uncheckedThumbColor = TelsaviaColors.white,
                    uncheckedTrackColor = TelsaviaColors.progressTrack
                )
            )
        }

        // The description spans the full row width below the title and switch, drawn at 42%
        // opacity.
        Text(
            text = description,
            color = TelsaviaColors.textBody.copy(alpha = .42f),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}

/**
 * Shows a title, an optional value and a chevron. It takes no click handler, so the row does
 * nothing when tapped.
 */
@Composable
fun GeneralArrowRow(
    title: String,
    description: String,
    value: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TelsaviaColors.white)
            .padding(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = TelsaviaColors.textDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f)
            )

            // With "All people" the value sits between the title and the chevron. With "" it is
            // left out and the chevron stays.
            if (value.isNotEmpty()) {
                Text(
                    text = value,
                    color = TelsaviaColors.textBody.copy(alpha = .45f),
                    fontSize = 14.sp
                )
            }

            // The 8.dp start padding keeps the chevron apart from the value text, or from the
            // title when there is no value.
            Text(
                text = "›",
                color = TelsaviaColors.textBody.copy(alpha = .35f),
                fontSize = 22.sp,
                modifier = Modifier.padding(start = 8.dp)
            )
        }

        Text(
            text = description,
            color = TelsaviaColors.textBody.copy(alpha = .42f),
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}
