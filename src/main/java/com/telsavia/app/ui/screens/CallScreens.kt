/*
 * Four full-screen call composables with no state of their own. Each draws a fixed layout and
 * passes every button press to a lambda from the caller, which decides where to go next. The
 * welcome flow runs in order: ringing, then the welcome video, then the recharge notice. The video
 * player and the camera preview are platform Views hosted through AndroidView. Every button is the
 * PrimaryAction pill from HomeScreen.kt.
 */
package com.telsavia.app.ui.screens

import android.net.Uri
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * The welcome call ringing: Accept opens the welcome video, Decline goes back.
 */
@Composable
fun IncomingWelcomeCallScreen(onAcceptClick: () -> Unit, onDeclineClick: () -> Unit) {
    // Center arrangement stacks the labels and the button row in the middle of the screen. The
    // 32dp padding comes after the background, so the dark fill still reaches the screen edges.
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFF2B1840)).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Incoming video call", color = TelsaviaColors.white, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("Your Telsavia welcome call", color = TelsaviaColors.white.copy(alpha = 0.8f), fontSize = 16.sp)
        Row(modifier = Modifier.padding(top = 48.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            PrimaryAction("Decline", onClick = onDeclineClick)
            PrimaryAction("Accept", onClick = onAcceptClick)
        }
    }
}

/**
 * Plays the welcome video; End finishes it.
 */
@Composable
fun WelcomeVideoCallScreen(videoUrl: String, onEndClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The factory runs once, when the view enters composition, so the URI is set and playback
        // starts only then. No update block is given, so a later change to videoUrl is not picked
        // up.
        AndroidView(
            factory = { context ->
                VideoView(context).apply {
                    // A blank url leaves the VideoView empty and black instead of parsing an empty
                    // URI, and End still works.
                    if (videoUrl.isNotBlank()) {
                        setVideoURI(Uri.parse(videoUrl))
                        start()
                    }
                }
            },
            modifier = Modifier.fillMaxSize()
        )
        // It is declared after the video, so the Box draws it on top. BottomCenter with 48dp of
        // bottom padding keeps it off the screen edge.
        PrimaryAction("End", Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp), onEndClick)
    }
}

/**
 * Shown after the welcome video: the free minutes are used up and the wallet needs coins.
 */
@Composable
fun RechargeRequiredScreen(balance: Int, onRechargeClick: () -> Unit, onHomeClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(TelsaviaColors.white).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("Recharge required", color = TelsaviaColors.textDark, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        // The balance is shown as given, so 0 reads "Balance: 0 coins". The screen never compares
        // it with any price.
        Text(
            "Recharge your wallet to keep calling and chatting. Balance: $balance coins",
            color = TelsaviaColors.textBody,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        PrimaryAction("Recharge now", Modifier.fillMaxWidth(), onRechargeClick)
        PrimaryAction("Back to home", Modifier.fillMaxWidth(), onHomeClick)
    }
}

/**
 * A video call with the front camera preview; End hangs up.
 */
@Composable
fun VideoCallScreen(name: String, onEndClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // The factory builds FrontCameraPreviewView once from the context. The title and the End
        // button come later in the Box, so they draw over the preview.
        AndroidView(factory = { FrontCameraPreviewView(it) }, modifier = Modifier.fillMaxSize())
        Text(
            text = "Video call with $name",
            modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
            color = TelsaviaColors.white,
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
        PrimaryAction("End", Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp), onEndClick)
    }
}
