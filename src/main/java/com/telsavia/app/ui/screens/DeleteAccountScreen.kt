/*
 * Renders the account-deletion confirmation screen: a top bar with a back control, a scrollable
 * block of numbered notices, and a fixed pair of buttons below them. The screen holds no state and
 * makes no decisions; every tap goes straight to a callback supplied by the caller. The top bar
 * and each numbered notice are drawn by the two smaller composables below the main screen.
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Full-screen layout in three stacked parts: the top bar, the notice text and the button row.
 * onDeleteClick defaults to an empty lambda, so the Delete button does nothing unless a caller
 * passes a handler.
 */
@Composable
fun DeleteAccountScreen(
    onBackClick: () -> Unit,
    onThinkAgainClick: () -> Unit,
    onDeleteClick: () -> Unit = {}
) {
    // The 38dp top padding sits inside the white background, so the area above the top bar is also
    // painted white.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 38.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DeleteAccountTopBar(onBackClick = onBackClick)

        // weight(1f) gives this column only the height left over after the top bar and the button
        // row. Its content scrolls within that space, so long notice text cannot push the buttons
        // off the screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 28.dp)
        ) {
            // The embedded newline forces the heading onto two centred lines at a fixed point,
            // whatever the screen width.
            Text(
                text = "Dear Sam, you are about to begin your\naccount deletion process",
                modifier = Modifier.fillMaxWidth(),
                color = TelsaviaColors.textDark,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp
            )

            Spacer(modifier = Modifier.height(64.dp))

            Text(
                text = "Notice to users:",
                color = TelsaviaColors.textDark,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Serif
            )

            Spacer(modifier = Modifier.height(22.dp))

            // The numbers are passed in as literal strings and are not computed, so adding or
            // removing a point means renumbering the points after it by hand.
            DeleteNoticePoint(
                number = "1.",
                text = "Account deletion is irreversible. Once the account is successfully deleted, you won't be able to log in, use the account, or retrieve or dispose of any content, information, or assets in the account or related to the account. Even if you register again, your account will be brand new;"
            )
            DeleteNoticePoint(
                number = "2.",
                text = "Your deletion of the account will be regarded as your voluntary and spontaneous relinquishment of information and virtual assets, including personal information, posted content, Coins, Diamonds, and membership/VIP benefits."
            )
            DeleteNoticePoint(
                number = "3.",
                text = "During the deletion process, if it is verified that there are outstanding disputes associated with your account, including but not limited to complaints, reports, or violations of laws and regulations, we have the right to decline your account deletion request without obtaining your consent;"
            )
            DeleteNoticePoint(
                number = "4.",
                text = "After the deletion is completed, Telsavia will delete your personal information or anonymize it in accordance with the law unless otherwise provided by laws and regulations."
            )

            // This trailing space is inside the scroll area, so it shows only once the user has
            // scrolled to the end, as a gap above the buttons.
            Spacer(modifier = Modifier.height(30.dp))
        }

        // The button row is outside the scrolling column, so it stays fixed at the bottom of the
        // screen.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Delete uses the muted outlined style with dimmed text, which makes the filled button
            // beside it the more prominent choice.
            OutlinedButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .weight(1f)
                    .height(58.dp),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = TelsaviaColors.textBody.copy(alpha = 0.75f)
                )
            ) {
                Text("Delete", fontSize = 20.sp)
            }
            // Both buttons have weight 1f, so they split the row's width equally after the 16dp
            // gap between them.
            Button(
                onClick = onThinkAgainClick,
                modifier = Modifier
                    .weight(1f)
                    .height(58.dp),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = TelsaviaColors.primary,
                    contentColor = TelsaviaColors.white
                )
            ) {
                Text("I'll think about it", fontSize = 18.sp)
            }
        }
    }
}

/**
 * The 1:3:1 weights centre the title on the bar. For example, a 360dp bar minus 36dp of padding
 * leaves 324dp: the back glyph gets 64.8dp, the title 194.4dp and the spacer 64.8dp.
 */
@Composable
fun DeleteAccountTopBar(
    onBackClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // clickable is applied after weight, so the whole one-fifth-width cell responds to a tap,
        // not just the glyph itself.
        Text(
            text = "‹",
            modifier = Modifier
                .weight(1f)
                .clickable(onClick = onBackClick),
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )
        Text(
            text = "Delete account",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // This empty cell matches the width of the back cell, which keeps the title centred.
        Spacer(modifier = Modifier.weight(1f))
    }
}

/**
 * Draws one bullet point: a coloured dot, then the number and the text joined into a single
 * wrapping Text.
 */
@Composable
fun DeleteNoticePoint(number: String, text: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 22.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The 3dp top padding lowers the 18sp dot to line up with the first line of the
        // 28sp-line-height text beside it.
        Text(
            text = "●",
            modifier = Modifier.padding(top = 3.dp),
            color = TelsaviaColors.primary,
            fontSize = 18.sp
        )
        // Because the number and text share one Text, wrapped lines return to the left edge of
        // this Text rather than indenting past the number.
        Text(
            text = " $number $text",
            modifier = Modifier.padding(start = 4.dp),
            color = TelsaviaColors.textBody.copy(alpha = 0.78f),
            fontSize = 20.sp,
            fontFamily = FontFamily.Serif,
            lineHeight = 28.sp
        )
    }
}
