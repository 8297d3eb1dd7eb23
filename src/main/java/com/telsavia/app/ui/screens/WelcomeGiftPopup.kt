/*
 * Draws a static new-user gift popup as one Compose card: a purple gradient column holding three
 * equal reward tiles, a message and a claim button, with a gift emoji, a gold banner and a close
 * circle laid over its top. WelcomeGiftPopup places those overlays in a Box by offset from its top
 * and builds each tile with GiftRewardCard. It keeps no state, and its two callbacks are the only
 * way out, so the caller decides when to show or dismiss it.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * onClaimClick goes straight to the claim button and onCloseClick to the close circle; the popup
 * never hides itself.
 */
@Composable
fun WelcomeGiftPopup(
    onClaimClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Box draws its children in declaration order, so the emoji, banner and close circle paint
    // over the card. All are placed from the Box top: the card starts at 68dp and its content at
    // 68 + 122 = 190dp. The banner covers 74–156dp and the close circle 74–112dp, so both sit in
    // the card's padded header area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Contenu principal de la carte
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 68.dp)
                .clip(RoundedCornerShape(30.dp))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF7E3FE8),
                            Color(0xFF9B57F3),
                            Color(0xFFB55CF4),
                        )
                    )
                )
                .padding(start = 18.dp, top = 122.dp, end = 18.dp, bottom = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Cartes récompenses
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each weight(1f) gives the tiles equal widths: the row width minus the two 12dp
                // gaps, divided by three. Top alignment keeps the 124dp icon boxes level even when
                // a longer title wraps.
                GiftRewardCard("⭐", "Coins", "x160", Modifier.weight(1f))
                GiftRewardCard("☀️", "Ultra exposure", "x7day", Modifier.weight(1f))
                GiftRewardCard("🏷️", "Chat Discount", "x7day", Modifier.weight(1f))
            }

            Spacer(Modifier.height(24.dp))

            Text(
                text = "Congratulations, you have won the New User Dating Gift Pack",
                modifier = Modifier.padding(horizontal = 8.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )

            Spacer(Modifier.height(28.dp))

            // Zero content padding leaves the whole 58dp height for the 19sp label instead of the
            // default inner padding.
            Button(
                onClick = onClaimClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(58.dp),
                shape = RoundedCornerShape(32.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = Color(0xFF9A58F2),
                ),
                contentPadding = PaddingValues(0.dp),
            ) {
                Text(
                    text = "Claim and log in",
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Coffre au-dessus — perce le bord supérieur de la carte
        Text(
            text = "🎁",
            fontSize = 82.sp,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = 6.dp),
        )

        // Bannière "Congratulations" en haut de la carte
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter)
                .offset(y = 74.dp)
                .padding(horizontal = 10.dp)
                .height(82.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFFFFF3A8),
                            Color(0xFFFFD86A),
                            Color(0xFFFFC052),
                        )
                    )
                )
                .border(1.dp, Color(0xFFFFE490), RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The text is centred in the 82dp gold strip, which the padding placed after the
            // offset insets 10dp from each card edge.
            Text(
                text = "Congratulations",
                color = Color(0xFF7C351C),
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // Bouton fermer — bord droit, sort de la carte
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset(x = 7.dp, y = 74.dp)
                .size(38.dp)
                .clip(CircleShape)
                .background(Color(0xFF5F6067))
                .border(2.dp, Color.White, CircleShape)
                .clickable(onClick = onCloseClick),
            contentAlignment = Alignment.Center,
        ) {
            // The circle around this glyph is offset 7dp right, past the card edge and into the
            // 28dp outer padding. Clip comes before clickable so the press indication stays round,
            // while the touch area is still the full 38dp square.
            Text(
                text = "×",
                color = Color.White,
                fontSize = 27.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Lays out one reward tile: a fixed 124dp gradient box with the icon centred, then the title and
 * value lines in the same yellow. The caller's modifier goes on the outer column, so a row weight
 * sets the tile width and the box fills it.
 */
@Composable
fun GiftRewardCard(
    icon: String,
    title: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(124.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0xFF7132D8),
                            Color(0xFF6230C8),
                        )
                    )
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is plain text at 48sp, so any emoji or string can be passed.
            Text(icon, fontSize = 48.sp)
        }

        Spacer(Modifier.height(8.dp))

        // No maxLines is set, so a title wider than the tile wraps at a 15sp line height and
        // pushes the value line down.
        Text(
            text = title,
            color = Color(0xFFFFF66F),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp,
        )

        Text(
            text = value,
            color = Color(0xFFFFF66F),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
