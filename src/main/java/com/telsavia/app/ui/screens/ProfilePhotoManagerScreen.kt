/*
 * Draws a profile photo manager: a top bar with a back glyph, a title counting filled slots and a
 * faint "Save" label, over a three-column grid of nine square numbered slots.
 * ProfilePhotoManagerScreen holds the only mutable state, a flag that shows an options dialog.
 * Tapping any slot sets the flag. The Camera and album buttons clear it and then call
 * onAddPhotoClick, while Cancel or dismissing only clears it. The filled count is fixed at 4, so
 * slots 1 to 4 draw as filled and 5 to 9 as empty. The top bar and slot composables keep no state
 * and report taps through callbacks.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

@Composable
fun ProfilePhotoManagerScreen(
    onBackClick: () -> Unit,
    onAddPhotoClick: () -> Unit = {}
) {
    // remember keeps the flag across recompositions; without it every recomposition would reset it
    // to false and the dialog could not stay open.
    var showPhotoOptions by remember { mutableStateOf(false) }
    // Slot numbers are one-based, so slot <= filledSlots marks the first filledSlots slots as
    // filled: with 4, slot 4 is filled and slot 5 is not.
    val totalSlots = (1..9).toList()
    val filledSlots = 4

    // The dialog is composed only while the flag is true; onDismissRequest, fired by a tap outside
    // or by back, clears it.
    if (showPhotoOptions) {
        // The choices are TextButtons inside the text slot, and confirmButton gets an empty lambda
        // because AlertDialog requires that parameter.
        AlertDialog(
            onDismissRequest = { showPhotoOptions = false },
            confirmButton = {},
            title = {
                Text(
                    text = "Profile photo",
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column {
                    // Each option clears the flag before it calls the callback. Camera and album
                    // call the same onAddPhotoClick, so the caller cannot tell which one was
                    // picked.
                    TextButton(
                        onClick = {
                            showPhotoOptions = false
                            onAddPhotoClick()
                        }
                    ) {
                        Text("Camera")
                    }

                    TextButton(
                        onClick = {
                            showPhotoOptions = false
                            onAddPhotoClick()
                        }
                    ) {
                        Text("Choose from album")
                    }

                    TextButton(
                        onClick = {
                            showPhotoOptions = false
                        }
                    ) {
                        Text("Cancel")
                    }
                }
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .padding(top = 38.dp)
    ) {
        // The title is built from filledSlots, giving "Profile photo (4/9)". The 9 matches the
        // nine entries in totalSlots.
        ProfilePhotoManagerTopBar(
            title = "Profile photo ($filledSlots/9)",
            onBackClick = onBackClick
        )

        // Fixed(3) columns with nine items give three rows, with 6dp gaps between rows and between
        // columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Every slot, filled or empty, opens the same dialog, and the slot number is not
            // passed to the click handler.
            items(totalSlots) { slot ->
                ProfilePhotoSlot(
                    slotNumber = slot,
                    isFilled = slot <= filledSlots,
                    onClick = {
                        showPhotoOptions = true
                    }
                )
            }
        }
    }
}

@Composable
fun ProfilePhotoManagerTopBar(
    title: String,
    onBackClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "‹",
            modifier = Modifier.clickable { onBackClick() },
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )

        // weight(1f) gives the title all the width left after the back glyph and the Save label,
        // so the title is centred in that space rather than across the full row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = TelsaviaColors.textDark,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        Text(
            text = "Save",
            color = TelsaviaColors.textBody.copy(alpha = 0.25f),
            fontSize = 18.sp
        )
    }
}

@Composable
fun ProfilePhotoSlot(
    slotNumber: Int,
    isFilled: Boolean,
    onClick: () -> Unit
) {
    // fillMaxWidth takes the grid cell's width and aspectRatio(1f) sets the height to match, which
    // makes each slot square. The background is applied after sizing, so it fills that square.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .aspectRatio(1f)
            .background(
                if (isFilled) TelsaviaColors.primary.copy(alpha = 0.18f)
                else TelsaviaColors.softGray
            ),
        contentAlignment = Alignment.Center
    ) {
        if (isFilled) {
            Text(text = "🖼", fontSize = 34.sp)
        } else {
            Text(
                text = "+",
                color = TelsaviaColors.textBody.copy(alpha = 0.18f),
                fontSize = 44.sp
            )
        }

        // The number badge sits in the bottom-end corner. Padding comes before size, so the 28dp
        // circle is inset 10dp from the slot's edges.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(10.dp)
                .size(28.dp)
                .background(Color.Black.copy(alpha = 0.28f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = slotNumber.toString(),
                color = TelsaviaColors.white,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
