/*
 * Renders one conversation from a message list owned by the caller; the only local state is the
 * unsent draft. Messages marked mine sit on the right and the rest on the left. A message shows as
 * a photo when it is an image with a url, and as a text bubble in every other case. Send, photo,
 * gift and call presses all go up through lambdas. The gift dialog below is separate: the caller
 * shows it with the coin balance and an optional notice.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.telsavia.app.data.ChatMessage
import com.telsavia.app.data.GiftItem
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * A conversation: the messages (images by their media url), the text field with Send, and the
 * photo, gift and call buttons.
 */
@Composable
fun ChatScreen(
    title: String,
    messages: List<ChatMessage>,
    onBackClick: () -> Unit,
    onSendClick: (String) -> Unit,
    onPhotoClick: () -> Unit,
    onGiftClick: () -> Unit,
    onVideoCallClick: () -> Unit
) {
    // remember keeps the draft across recompositions but not once the screen leaves composition,
    // since it is not saved state. It is cleared only after a non-blank send.
    var draft by remember { mutableStateOf("") }
    Column(modifier = Modifier.fillMaxSize().background(TelsaviaColors.softGray)) {
        SimpleTopBar(title = title, onBackClick = onBackClick)
        // weight(1f) gives the list all the height left between the top bar and the input row,
        // which keeps the row pinned to the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items have no key, so they are tracked by their position in the list.
            items(messages) { message ->
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = if (message.mine) Alignment.CenterEnd else Alignment.CenterStart) {
                    // An image message with a blank url falls through to the text branch and shows
                    // its body instead.
                    if (message.contentType == "image" && message.mediaUrl.isNotBlank()) {
                        AsyncImage(
                            model = message.mediaUrl,
                            contentDescription = "Chat photo",
                            modifier = Modifier.size(160.dp).clip(RoundedCornerShape(14.dp)).background(TelsaviaColors.progressTrack)
                        )
                    } else {
                        Text(
                            text = message.body,
                            modifier = Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(if (message.mine) TelsaviaColors.primary else TelsaviaColors.white)
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            color = if (message.mine) TelsaviaColors.white else TelsaviaColors.textDark,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().background(TelsaviaColors.white).padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each pair maps a label to its handler. The labels are plain clickable Text rather
            // than button composables.
            listOf("Photo" to onPhotoClick, "Gift" to onGiftClick, "Call" to onVideoCallClick).forEach { (label, onClick) ->
                Text(text = label, modifier = Modifier.clickable(onClick = onClick), color = TelsaviaColors.primary, fontWeight = FontWeight.Bold)
            }
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                modifier = Modifier.weight(1f),
                singleLine = true,
                placeholder = { Text("Message") }
            )
            // A blank or whitespace-only draft does nothing. Otherwise the trimmed text is sent
            // and the field is emptied: "  hi " sends "hi".
            PrimaryAction("Send") {
                if (draft.isNotBlank()) {
                    onSendClick(draft.trim())
                    draft = ""
                }
            }
        }
    }
}

/**
 * The gifts with their coin prices; the notice (a call-gift request) shows above them.
 */
@Composable
fun GiftPickerDialog(
    gifts: List<GiftItem>,
    balance: Int,
    notice: String?,
    onDismiss: () -> Unit,
    onGiftClick: (GiftItem) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Send a gift", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // isNullOrBlank hides the notice for null, empty and whitespace-only text alike.
                if (!notice.isNullOrBlank()) Text(notice, color = TelsaviaColors.primary)
                Text("Balance: $balance coins", color = TelsaviaColors.textBody)
                // Tapping a row only reports the gift. The dialog neither compares the price with
                // the balance nor closes itself, so the caller does both.
                gifts.forEach { gift ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onGiftClick(gift) }.padding(vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("${gift.emoji} ${gift.name}", modifier = Modifier.weight(1f), color = TelsaviaColors.textDark)
                        Text("${gift.coinPrice} coins", color = TelsaviaColors.textBody)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}
