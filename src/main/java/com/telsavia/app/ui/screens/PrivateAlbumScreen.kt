/*
 * Renders a full-screen album: a top bar with the title and a count out of 30, then either a
 * scrolling two-column grid of images loaded from URLs or, when the list is empty, a centered
 * placeholder with an optional add button. PrivateAlbumScreen builds the title string and passes
 * it, with the back callback, to PrivateAlbumTopBar. Every image comes from imageUrls, and taps go
 * straight to the caller's callbacks, so neither function holds any state of its own.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.telsavia.app.ui.theme.TelsaviaColors

@Composable
fun PrivateAlbumScreen(
    onBackClick: () -> Unit,
    onAddClick: () -> Unit = {},
    imageUrls: List<String> = emptyList(),
    title: String = "Private album",
    showAddButton: Boolean = true
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 38.dp)
    ) {
        // The count is the list size shown against a fixed 30, with no space before the bracket;
        // for example, five URLs give "Private album(5/30)".
        PrivateAlbumTopBar(title = "$title(${imageUrls.size}/30)", onBackClick = onBackClick)

        if (imageUrls.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 14.dp)
            ) {
                // chunked(2) splits the URLs into rows of two, and an odd count leaves a final row
                // of one; for example, five URLs give rows of 2, 2 and 1.
                imageUrls.chunked(2).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each image takes an equal weight share of the row, a fixed 190dp height
                        // and Crop scaling, so images of any aspect ratio fill their rounded tile.
                        // The soft gray background shows behind the tile until the image draws.
                        row.forEach { url ->
                            AsyncImage(
                                model = url,
                                contentDescription = "Private album photo",
                                modifier = Modifier
                                    .weight(1f)
                                    .height(190.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(TelsaviaColors.softGray),
                                contentScale = ContentScale.Crop
                            )
                        }
                        // Fills a short row with an equal-weight spacer, so a lone last image
                        // keeps half the width instead of stretching across the row; a full row
                        // adds nothing, since 2 - 2 is 0.
                        repeat(2 - row.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        } else {
            Box(
                modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
                contentAlignment = Alignment.Center
            ) { Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("+", color = TelsaviaColors.textBody.copy(alpha = 0.12f), fontSize = 72.sp)
                Text(
                    "No data available for now",
                    color = TelsaviaColors.textBody.copy(alpha = 0.32f),
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center
                )
                // The add button exists only in the empty state, so once any URL is present this
                // screen offers no way to call onAddClick.
                if (showAddButton) {
                    Spacer(Modifier.height(54.dp))
                    Button(
                        onClick = onAddClick,
                        modifier = Modifier.fillMaxWidth().height(58.dp),
                        shape = RoundedCornerShape(32.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = TelsaviaColors.primary,
                            contentColor = TelsaviaColors.white
                        )
                    ) { Text("Add photo", fontSize = 19.sp, fontWeight = FontWeight.Medium) }
                }
            } }
        }
    }
}

@Composable
fun PrivateAlbumTopBar(title: String = "Private album(0/30)", onBackClick: () -> Unit) {
    // Splits the row by weights 1:3:1 between the back arrow, the title and a trailing blank text,
    // which keeps the title centered whatever its length.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Only the arrow text handles clicks, so a tap on the title or the right-hand slot does
        // nothing.
        Text("<", modifier = Modifier.weight(1f).clickable { onBackClick() }, color = TelsaviaColors.textDark, fontSize = 32.sp)
        Text(
            title,
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        // The empty string draws nothing; it only takes up the right-hand weight so the arrow on
        // the left is balanced.
        Text("", modifier = Modifier.weight(1f), color = TelsaviaColors.textBody.copy(alpha = 0.25f), fontSize = 18.sp, textAlign = TextAlign.End)

    }
}
