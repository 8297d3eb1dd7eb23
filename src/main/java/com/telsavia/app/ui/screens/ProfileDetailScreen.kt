/*
 * Shows one HomeProfile at full size: the cropped photo, the name line, the distance and the
 * status, then four action buttons in two rows. It keeps no state and acts on no press itself;
 * every button and the back arrow call the lambda passed for it.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * One profile with its photo and the four actions; the caller records the visit.
 */
@Composable
fun ProfileDetailScreen(
    profile: HomeProfile,
    onBackClick: () -> Unit,
    onFollowClick: () -> Unit,
    onChatClick: () -> Unit,
    onPrivateAlbumClick: () -> Unit,
    onVideoCallClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().background(TelsaviaColors.white)) {
        SimpleTopBar(title = profile.name, onBackClick = onBackClick)
        // Padding comes before clip and background, so the rounded grey placeholder is inset 18dp
        // on each side. It shows until the image loads, and stays if the load fails.
        AsyncImage(
            model = profile.profileImageUrl,
            contentDescription = profile.name,
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp)
                .padding(horizontal = 18.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(TelsaviaColors.progressTrack),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Same rule as the list card: a blank age shows just the name; otherwise the line
            // reads "name, age".
            Text(
                text = if (profile.age.isBlank()) profile.name else "${profile.name}, ${profile.age}",
                color = TelsaviaColors.textDark,
                fontSize = 26.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = profile.distance, color = TelsaviaColors.textBody, fontSize = 15.sp)
            Text(text = profile.status, color = TelsaviaColors.textBody, fontSize = 15.sp)
        }
        // Two rows of two buttons, with Follow and Chat first. Each button sizes to its label, not
        // to the row width.
        Row(modifier = Modifier.padding(horizontal = 18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            PrimaryAction("Follow", onClick = onFollowClick)
            PrimaryAction("Chat", onClick = onChatClick)
        }
        Row(modifier = Modifier.padding(18.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            PrimaryAction("Private album", onClick = onPrivateAlbumClick)
            PrimaryAction("Video call", onClick = onVideoCallClick)
        }
    }
}
