/*
 * Lists the caller's conversations under a centred title. Each row shows the name and the last
 * message, and a tap passes that item to the caller. The shared bottom bar is laid over the foot
 * of the Box, and the column is padded 72dp to keep rows above it.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.data.ConversationItem
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * The conversation list; a tap opens that conversation.
 */
@Composable
fun MessagesScreen(
    conversations: List<ConversationItem>,
    onConversationClick: (ConversationItem) -> Unit,
    onHomeClick: () -> Unit,
    onMyProfileClick: () -> Unit,
    onWalletClick: () -> Unit
) {
    Box(modifier = Modifier.fillMaxSize().background(TelsaviaColors.white)) {
        Column(modifier = Modifier.fillMaxSize().padding(bottom = 72.dp)) {
            Text(
                text = "Messages",
                modifier = Modifier.fillMaxWidth().height(58.dp).padding(top = 14.dp),
                color = TelsaviaColors.textDark,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Rows are keyed by conversation id, so ids must be unique within the list. An
                // empty list shows only the title, with no placeholder text.
                items(conversations, key = { it.id }) { item ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onConversationClick(item) }
                            .padding(horizontal = 18.dp, vertical = 12.dp)
                    ) {
                        Text(item.name, color = TelsaviaColors.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text(item.lastMessage, color = TelsaviaColors.textBody, fontSize = 14.sp)
                    }
                }
            }
        }
        // Messages is a no-op because this is already the Messages page; the other three items go
        // to the caller.
        HomeBottomNav(
            modifier = Modifier.align(Alignment.BottomCenter),
            onHomeClick = onHomeClick,
            onMyProfileClick = onMyProfileClick,
            onMessagesClick = {},
            onWalletClick = onWalletClick
        )
    }
}
