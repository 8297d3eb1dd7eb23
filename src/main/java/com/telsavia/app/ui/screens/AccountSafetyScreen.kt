/*
 * Builds the "Account and safety" settings screen in Compose: a full-screen soft-gray column with
 * a top bar above a white block of four setting rows. The screen hands the back callback to the
 * top bar and the delete callback to the last row. The other three rows fall back to the row's
 * default click, which does nothing. Each row shows a title, an optional highlighted value and a
 * trailing chevron.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.ui.theme.TelsaviaColors

@Composable
fun AccountSafetyScreen(
    onBackClick: () -> Unit,
    onDeleteAccountClick: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(TelsaviaColors.softGray)
                .padding(top = 38.dp),
    ) {
        AccountSafetyTopBar(onBackClick = onBackClick)
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(TelsaviaColors.white),
        ) {
            // An empty value makes the row skip its value text (see the check in
            // AccountSafetyRow), so only "Phone binding" shows one.
            AccountSafetyRow(title = "Edit Account Password", value = "")
            AccountSafetyRow(title = "Payment Security Settings", value = "")
            AccountSafetyRow(title = "Phone binding", value = "Link now")
            AccountSafetyRow(title = "Delete account", value = "", onClick = onDeleteAccountClick)
        }
    }
}

@Composable
fun AccountSafetyTopBar(onBackClick: () -> Unit) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(58.dp)
                .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back glyph and the closing Spacer each take weight 1 and the title takes 3, so the
        // title stays truly centered. With a 360dp width minus 36dp padding, the split is 64.8dp,
        // 194.4dp and 64.8dp.
        Text(
            text = "‹",
            modifier =
                Modifier
                    .weight(1f)
                    .clickable { onBackClick() },
            color = TelsaviaColors.textDark,
            fontSize = 40.sp,
        )
        Text(
            text = "Account and safety",
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
    }
}

@Composable
fun AccountSafetyRow(
    title: String,
    value: String,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the touch area covers the full row width, including the
    // 18dp side padding.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(58.dp)
                .clickable { onClick() }
                .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the title fill the leftover width, which pushes the value and chevron to
        // the right edge.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TelsaviaColors.textDark,
            fontSize = 15.sp,
        )
        if (value.isNotEmpty()) {
            Text(
                text = value,
                color = TelsaviaColors.primary,
                fontSize = 14.sp,
            )
        }
        // The chevron uses the body text color at 35% alpha, making it a faint hint rather than
        // content.
        Text(
            text = "›",
            modifier = Modifier.padding(start = 8.dp),
            color = TelsaviaColors.textBody.copy(alpha = 0.35f),
            fontSize = 22.sp,
        )
    }
}
