/*
 * Shows a screen where the user picks one of two gender labels and then moves on. The local
 * `selectedGender` state holds the current pick. Each `GenderOption` row reads that state to style
 * itself and writes to it when tapped. The forward button passes the pick to `onNextClick`, but
 * only once a label has been chosen. The back glyph calls `onBackClick` directly, and the progress
 * bar is drawn full.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape

import com.telsavia.app.ui.theme.TelsaviaColors
import com.telsavia.app.ui.theme.TelsaviaDimens

/**
 * The screen does no navigation of its own. It only reports back taps and the chosen label through
 * its two callbacks.
 */
@Composable
fun GenderScreen(
    onBackClick: () -> Unit,
    onNextClick: (String) -> Unit
) {
    // An empty string means nothing has been chosen yet. The value is held with `remember`, so it
    // survives recompositions of this screen.
    var selectedGender by remember { mutableStateOf("") }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 36.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // --- TOP NAVIGATION BAR ---
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 18.dp),
            contentAlignment = Alignment.Center
        ) {
            // The click target is the glyph's own text bounds, pinned to the start edge. It is not
            // the full bar height.
            Text(
                text = "‹",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .clickable { onBackClick() },
                color = TelsaviaColors.textDark,
                fontSize = 34.sp
            )

            // This title has no `align` modifier, so the Box's `contentAlignment` centers it
            // across the whole bar while the back glyph sits at the start.
            Text(
                text = "Choose your gender",
                color = TelsaviaColors.textDark,
                fontSize = TelsaviaDimens.headerText,
                fontWeight = FontWeight.SemiBold
            )
        }

        // --- PROGRESS BAR (fully completed) ---
        LinearProgressIndicator(
            progress = { 1f },
            modifier = Modifier
                .fillMaxWidth()
                .height(4.dp),
            color = TelsaviaColors.primary,
            trackColor = TelsaviaColors.progressTrack
        )

        Spacer(modifier = Modifier.height(42.dp))

        // --- INTRODUCTION TEXT ---
        Text(
            text = "This helps us recommend people\nwho match your preferences.",
            color = TelsaviaColors.textBody,
            fontSize = TelsaviaDimens.bodyText,
            textAlign = TextAlign.Center,
            lineHeight = 19.sp
        )

        Spacer(modifier = Modifier.height(36.dp))

        // --- GENDER OPTIONS ---
        GenderOption(
            text = "Male",
            isSelected = selectedGender == "Male",
            onClick = { selectedGender = "Male" }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Each option compares the state to its own literal. Tapping the option that is already
        // selected writes the same value again, so a choice can be switched but never cleared.
        GenderOption(
            text = "Female",
            isSelected = selectedGender == "Female",
            onClick = { selectedGender = "Female" }
        )

        // The weighted spacer takes all the height left in the Column and pushes the button to the
        // bottom. The button below is always clickable: with no choice its tap is ignored and it
        // shows the track colour, and after a choice it turns primary and forwards the label.
        Spacer(modifier = Modifier.weight(1f))

        // --- BOTTOM CIRCULAR NEXT BUTTON ---
        Button(
            onClick = { if (selectedGender.isNotEmpty()) onNextClick(selectedGender) },
            modifier = Modifier
                .padding(bottom = 80.dp)
                .size(TelsaviaDimens.bottomCircleButtonSize),
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = if (selectedGender.isNotEmpty()) TelsaviaColors.primary else TelsaviaColors.progressTrack,
                contentColor = TelsaviaColors.white
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            // The button's content padding is zero, so the icon is centered inside the circle of
            // `bottomCircleButtonSize` without being pushed off-center by default padding.
            Icon(
                imageVector = Icons.Default.ArrowForward,
                contentDescription = "Next Step",
                modifier = Modifier.size(TelsaviaDimens.bottomCircleIconSize)
            )
        }
    }
}

/**
 * The row is stateless: the caller decides whether it is selected and what a tap does.
 */
@Composable
fun GenderOption(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Modifier order matters here. The 34 dp padding comes first, so the pill is inset from the
    // screen edges. `clickable` comes after the background, so taps and ripple cover only the
    // pill. The final 22 dp padding sits inside the tap area and keeps the text away from the
    // rounded ends.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 34.dp)
            .height(62.dp)
            .background(
                color = if (isSelected) TelsaviaColors.primary else TelsaviaColors.softGray,
                shape = RoundedCornerShape(32.dp)
            )
            .clickable { onClick() }
            .padding(horizontal = 22.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text colour flips with selection so the label stays readable on the primary fill or
        // the soft gray fill.
        Text(
            text = text,
            color = if (isSelected) TelsaviaColors.white else TelsaviaColors.textBody,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
