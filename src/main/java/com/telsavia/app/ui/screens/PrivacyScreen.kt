/*
 * Renders a privacy settings screen: a fixed top bar with a back control above a scrollable column
 * of six labelled switches. PrivacyScreen holds one local Boolean state per setting, seeded from
 * its initial parameters, and passes each to PrivacyToggleItem with a handler. When a switch
 * flips, the handler updates the local state so the switch redraws, then reports the change
 * through onSettingChange with a fixed string key and the new value. The screen keeps no setting
 * beyond its remembered state, so persisting changes is up to the caller.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
 * Online invisibility, nearby hiding and guardianship default to on and the rest to off. The
 * default onSettingChange does nothing, so without a caller-supplied handler the toggles only
 * change what is shown.
 */
@Composable
fun PrivacyScreen(
    onBackClick: () -> Unit,
    initialOnlineInvisibility: Boolean = true,
    initialNearbyHidden: Boolean = true,
    initialStealthMode: Boolean = false,
    initialInvisibleEntry: Boolean = false,
    initialIncognitoAccess: Boolean = false,
    initialGuardianship: Boolean = true,
    onSettingChange: (String, Boolean) -> Unit = { _, _ -> }
) {
    // Keyed on the initial value: if the caller passes a different initial value, the
    // remembered state resets to it; otherwise the local toggle survives recomposition.
    var onlineInvisibility by remember(initialOnlineInvisibility) { mutableStateOf(initialOnlineInvisibility) }
    var nearbyHidden by remember(initialNearbyHidden) { mutableStateOf(initialNearbyHidden) }
    var stealthMode by remember(initialStealthMode) { mutableStateOf(initialStealthMode) }
    var invisibleEntry by remember(initialInvisibleEntry) { mutableStateOf(initialInvisibleEntry) }
    var incognitoAccess by remember(initialIncognitoAccess) { mutableStateOf(initialIncognitoAccess) }
    var guardianship by remember(initialGuardianship) { mutableStateOf(initialGuardianship) }

    // The top bar sits outside the scrolling column, so it stays in place while the settings
    // scroll beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.softGray)
            .padding(top = 38.dp)
    ) {
        PrivacyTopBar(onBackClick)

        // verticalScroll comes before padding in the chain, so the 12 dp horizontal inset applies
        // to the scrolled content rather than shrinking the scroll viewport.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp)
        ) {
            // Each handler sets the local state before calling onSettingChange, so the switch
            // shows the new value even if the caller ignores the event. The key strings are what
            // the caller receives to tell the settings apart.
            PrivacyToggleItem(
                title = "Online Invisibility",
                description = "Private chats pages and profile pages will not show users' online status.",
                checked = onlineInvisibility,
                onCheckedChange = { value ->
                    onlineInvisibility = value
                    onSettingChange("onlineInvisibility", value)
                }
            )
            // An empty description makes PrivacyToggleItem skip the description text, so this card
            // shows only the title and switch.
            PrivacyToggleItem(
                title = "Stop showing me to the people nearby",
                description = "",
                checked = nearbyHidden,
                onCheckedChange = { value ->
                    nearbyHidden = value
                    onSettingChange("nearbyHidden", value)
                }
            )
            PrivacyToggleItem(
                title = "Stealth Mode",
                description = "No real personal information is displayed in the regional wealth list, charm list, Couple list and room list, appearing as a mystery person.",
                checked = stealthMode,
                onCheckedChange = { value ->
                    stealthMode = value
                    onSettingChange("stealthMode", value)
                }
            )
            PrivacyToggleItem(
                title = "Invisible Entry",
                description = "You can enter the room without showing the entrance effects and seat, and without showing personal information in the list of online members of the room.",
                checked = invisibleEntry,
                onCheckedChange = { value ->
                    invisibleEntry = value
                    onSettingChange("invisibleEntry", value)
                }
            )
            PrivacyToggleItem(
                title = "Incognito Access",
                description = "After visiting other people's homepage, they will not be able to see your visit in their personal visitor record.",
                checked = incognitoAccess,
                onCheckedChange = { value ->
                    incognitoAccess = value
                    onSettingChange("incognitoAccess", value)
                }
            )
            PrivacyToggleItem(
                title = "Guardianship toggle",
                description = "Turn it off and no one will be able to activate the Guardianship for you or view your Guardianship info on your profile.",
                checked = guardianship,
                onCheckedChange = { value ->
                    guardianship = value
                    onSettingChange("guardianship", value)
                }
            )
            // Trailing space keeps the last card off the bottom edge when the list is scrolled to
            // its end.
            Spacer(Modifier.height(28.dp))
        }
    }
}

/**
 * The weights 1, 3 and 1 split the row into fifths, so the title takes the middle three fifths.
 * The empty trailing spacer matches the back glyph's share, which keeps the title centred on the
 * row.
 */
@Composable
fun PrivacyTopBar(onBackClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // clickable follows weight in the modifier chain, so the whole first fifth of the row
        // reacts to taps, not just the glyph.
        Text(
            text = "‹",
            modifier = Modifier.weight(1f).clickable(onClick = onBackClick),
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )
        Text(
            text = "Privacy",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Stateless row that shows checked and passes taps to onCheckedChange without changing anything
 * itself, so the switch moves only when the caller supplies a new checked value.
 */
@Composable
fun PrivacyToggleItem(
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The first vertical padding lies outside the background and leaves 7 dp above and below each
    // card, so adjacent cards are 14 dp apart. The second padding insets the content inside the
    // rounded white card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 7.dp)
            .background(TelsaviaColors.white, RoundedCornerShape(14.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the title all the width the switch does not need, so a long title
            // wraps instead of pushing the switch out of the row.
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = TelsaviaColors.textDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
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
        // Skipping an empty description also drops its 6 dp top padding, so title-only cards are
        // shorter.
        if (description.isNotEmpty()) {
            Text(
                text = description,
                modifier = Modifier.padding(top = 6.dp),
                color = TelsaviaColors.textBody.copy(alpha = 0.45f),
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}
