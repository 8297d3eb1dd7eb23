/*
 * Renders an editable profile form with a top bar, three labelled text boxes and a white card of
 * icon rows, all fed by local Compose state held in BasicInfoScreen. Each child composable
 * receives a value and a change callback, so edits flow back up into the screen's state and the
 * children keep none of their own. Tapping Save in BasicInfoTopBar gathers every current value
 * into a string map and hands it to onSaveClick, while the back arrow only calls onBackClick.
 * Nothing is stored here; the caller decides what to do with the saved map.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Holds all nine form values in remembered state, so they survive recomposition but reset to the
 * defaults below if the screen leaves composition and returns, since remember is not saveable. The
 * parent receives data only through onSaveClick, whose default does nothing.
 */
@Composable
fun BasicInfoScreen(
    onBackClick: () -> Unit,
    onSaveClick: (Map<String, String>) -> Unit = {}
) {
    // These start values are not loaded from anywhere; if the user edits nothing, Save returns
    // exactly these strings.
    var nickname by remember { mutableStateOf("Alex") }
    var birthday by remember { mutableStateOf("1993-4-2") }
    var whatsUp by remember { mutableStateOf("Test 123") }
    var height by remember { mutableStateOf("182 cm") }
    var weight by remember { mutableStateOf("82 kg") }
    var field by remember { mutableStateOf("Test") }
    var occupation by remember { mutableStateOf("Test") }
    var nationality by remember { mutableStateOf("🇵🇰 Pakistan") }
    var address by remember { mutableStateOf("🇵🇰 Pakistan") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.softGray)
            .padding(top = 38.dp)
    ) {
        // The save lambda reads the state when tapped, not when composed, so the map holds the
        // latest edits. The address value goes out under the key "currentAddress", not "address",
        // so a receiver must read that key.
        BasicInfoTopBar(
            onBackClick = onBackClick,
            onSaveClick = {
                onSaveClick(
                    mapOf(
                        "nickname" to nickname,
                        "birthday" to birthday,
                        "whatsUp" to whatsUp,
                        "height" to height,
                        "weight" to weight,
                        "field" to field,
                        "occupation" to occupation,
                        "nationality" to nationality,
                        "currentAddress" to address
                    )
                )
            }
        )

        // Only this inner column scrolls, so the top bar stays fixed; because padding comes after
        // verticalScroll, the 16 dp side margin lies inside the scrolled content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            // take(20) cuts any longer input, pasted text included, to its first 20 characters, so
            // the counter never passes the limit; pasting 25 characters keeps 20 and shows
            // "20/20".
            EditableLargeField(
                label = "Nickname",
                count = "${nickname.length}/20",
                value = nickname,
                onValueChange = { nickname = it.take(20) },
                singleLine = true
            )

            // An empty count leaves the right side of the label row blank, and the text is
            // accepted as typed with no length limit.
            EditableLargeField(
                label = "Birthday",
                count = "",
                value = birthday,
                onValueChange = { birthday = it },
                singleLine = true
            )

            // Same truncation as the nickname but at 140, shown as a multi-line box 170 dp tall
            // instead of the 76 dp default.
            EditableLargeField(
                label = "What's up",
                count = "${whatsUp.length}/140",
                value = whatsUp,
                onValueChange = { whatsUp = it.take(140) },
                singleLine = false,
                height = 170
            )

            Spacer(Modifier.height(18.dp))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TelsaviaColors.white, RoundedCornerShape(16.dp))
                    .padding(vertical = 8.dp)
            ) {
                BasicInfoRow("💬", "Voice show", "", {})
                // Each row writes straight into its own state variable, which is how its edit
                // reaches the Save map.
                BasicInfoRow("▱", "Height", height, { height = it })
                BasicInfoRow("▣", "Weight", weight, { weight = it })
                BasicInfoRow("▤", "Field", field, { field = it })
                BasicInfoRow("◖", "Occupation", occupation, { occupation = it })
                BasicInfoRow("🌐", "Nationality", nationality, { nationality = it })
                BasicInfoRow("⌖", "Current Address", address, { address = it })
            }

            Spacer(Modifier.height(30.dp))
        }
    }
}

/**
 * Weights of 1:3:1 give the title three fifths of the width, centred between the back arrow and
 * Save, both plain clickable texts.
 */
@Composable
fun BasicInfoTopBar(onBackClick: () -> Unit, onSaveClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "‹",
            modifier = Modifier.weight(1f).clickable { onBackClick() },
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )

        Text(
            text = "Basic info",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = "Save",
            modifier = Modifier.weight(1f).clickable { onSaveClick() },
            color = TelsaviaColors.primary,
            fontSize = 18.sp
        )
    }
}

/**
 * Emits a label row with an optional counter, then a full-width TextField whose height is given in
 * dp; these are two sibling nodes with no wrapper, so they stack only because the caller is a
 * Column.
 */
@Composable
fun EditableLargeField(
    label: String,
    count: String,
    value: String,
    onValueChange: (String) -> Unit,
    singleLine: Boolean,
    height: Int = 76
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 14.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = TelsaviaColors.textBody.copy(alpha = 0.45f),
            fontSize = 17.sp
        )

        Text(
            text = count,
            color = TelsaviaColors.textBody.copy(alpha = 0.45f),
            fontSize = 16.sp
        )
    }

    // Transparent indicator colours hide the underline, leaving a plain white rounded box; the
    // field shows only what the caller passes back, so typing changes nothing unless onValueChange
    // updates that state.
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().height(height.dp),
        shape = RoundedCornerShape(16.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = TelsaviaColors.white,
            unfocusedContainerColor = TelsaviaColors.white,
            disabledContainerColor = TelsaviaColors.white,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        ),
        singleLine = singleLine
    )
}

/**
 * Lays out an icon, a title and a single-line editor in a 64 dp row; title and editor both weigh
 * 1f, so they split the width left after the icon equally.
 */
@Composable
fun BasicInfoRow(
    icon: String,
    title: String,
    value: String,
    onValueChange: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(icon, fontSize = 24.sp)

        Text(
            text = title,
            modifier = Modifier.weight(1f).padding(start = 18.dp),
            color = TelsaviaColors.textDark,
            fontSize = 20.sp
        )

        // A fixed 54 dp height keeps the editor inside the 64 dp row, and like EditableLargeField
        // it keeps no text of its own.
        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f).height(54.dp),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = TelsaviaColors.white,
                unfocusedContainerColor = TelsaviaColors.white,
                disabledContainerColor = TelsaviaColors.white,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            ),
            singleLine = true
        )
    }
}
