/*
 * Holds the Discover page and the pieces other screens reuse: the profile card, the bottom
 * navigation bar, the back-arrow top bar and the PrimaryAction pill button. HomeScreen keeps only
 * whether the search field is shown. The tab, search text and profile list come from the caller,
 * and every change goes back through lambdas, so the caller owns the filtering. Pages overlay the
 * bottom bar at the foot of a Box and pad their content by 72dp, its height, so nothing sits
 * underneath it.
 */
package com.telsavia.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.telsavia.app.data.HomeProfile
import com.telsavia.app.ui.theme.TelsaviaColors

/**
 * Discover page: the two tabs, the top-bar icons (Search shows the search field), the profile list
 * and the bottom navigation. The caller reloads the list when the tab or the search text changes.
 */
@Composable
fun HomeScreen(
    profiles: List<HomeProfile>,
    tab: String,
    searchQuery: String,
    onTabChange: (String) -> Unit,
    onSearchChange: (String) -> Unit,
    onProfileClick: (HomeProfile) -> Unit,
    onMessagesClick: () -> Unit,
    onMyProfileClick: () -> Unit,
    onWalletClick: () -> Unit
) {
    // The field starts open when a query is already set, so coming back to a search keeps it
    // visible. Because of remember, later changes to searchQuery neither open nor close it.
    var showSearch by remember { mutableStateOf(searchQuery.isNotEmpty()) }
    Box(modifier = Modifier.fillMaxSize().background(TelsaviaColors.softGray)) {
        // The 72dp bottom padding matches HomeBottomNav's height, so the last list items are not
        // hidden behind the bar.
        Column(modifier = Modifier.fillMaxSize().padding(bottom = 72.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().height(58.dp).padding(horizontal = 18.dp),
                horizontalArrangement = Arrangement.spacedBy(18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The keys are the strings passed to onTabChange and compared with tab. The
                // selected tab is larger and darker: with tab "nearby", Nearby draws at 24sp and
                // Recommend at 18sp.
                listOf("recommend" to "Recommend", "nearby" to "Nearby").forEach { (key, label) ->
                    Text(
                        text = label,
                        modifier = Modifier.clickable { onTabChange(key) },
                        color = if (tab == key) TelsaviaColors.textDark else TelsaviaColors.textBody.copy(alpha = 0.5f),
                        fontSize = if (tab == key) 24.sp else 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The spacer takes all free width, which pushes the icons to the right end.
                Spacer(modifier = Modifier.weight(1f))
                // Only the Search entry is clickable, and it toggles the field. Every other entry
                // draws ☰ with clicks disabled.
                TopIcon.entries.forEach { icon ->
                    Text(
                        text = if (icon == TopIcon.Search) "⌕" else "☰",
                        modifier = Modifier.clickable(enabled = icon == TopIcon.Search) { showSearch = !showSearch },
                        color = TelsaviaColors.textDark,
                        fontSize = 24.sp
                    )
                }
            }
            if (showSearch) {
                // The caller controls this field: typed text appears only after onSearchChange
                // feeds it back as searchQuery.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = onSearchChange,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp),
                    singleLine = true,
                    placeholder = { Text("Search by name") },
                    shape = RoundedCornerShape(24.dp)
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A fixed leading spacer item, so the list always has at least one row, even with
                // no profiles.
                item { Spacer(modifier = Modifier.height(6.dp)) }
                // Items are keyed by id, so profile ids must be unique; LazyColumn throws on
                // duplicate keys.
                items(profiles, key = { it.id }) { profile -> HomeProfileCard(profile) { onProfileClick(profile) } }
                if (profiles.isEmpty()) {
                    // With an empty list, this message follows the spacer as the only other row.
                    item { Text("No profiles found", color = TelsaviaColors.textBody, modifier = Modifier.padding(24.dp)) }
                }
            }
        }
        // Home is a no-op here because this is already the Home page.
        HomeBottomNav(
            modifier = Modifier.align(Alignment.BottomCenter),
            onHomeClick = {},
            onMyProfileClick = onMyProfileClick,
            onMessagesClick = onMessagesClick,
            onWalletClick = onWalletClick
        )
    }
}

/**
 * One tappable row per profile: the round cropped photo, then a column with the name and age, the
 * distance and the status.
 */
@Composable
fun HomeProfileCard(profile: HomeProfile, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(TelsaviaColors.white)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = profile.profileImageUrl,
            contentDescription = profile.name,
            modifier = Modifier.size(64.dp).clip(CircleShape).background(TelsaviaColors.progressTrack),
            contentScale = ContentScale.Crop
        )
        Column(modifier = Modifier.weight(1f).padding(start = 14.dp)) {
            // A blank age shows the name alone; otherwise name X and age 24 read "X, 24".
            Text(
                text = if (profile.age.isBlank()) profile.name else "${profile.name}, ${profile.age}",
                color = TelsaviaColors.textDark,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = profile.distance, color = TelsaviaColors.textBody, fontSize = 14.sp)
            Text(text = profile.status, color = TelsaviaColors.primary, fontSize = 14.sp)
        }
    }
}

/**
 * Bottom navigation shared by the main pages; the middle Coins item is the trailing lambda.
 */
@Composable
fun HomeBottomNav(
    modifier: Modifier = Modifier,
    onHomeClick: () -> Unit,
    onMyProfileClick: () -> Unit,
    onMessagesClick: () -> Unit,
    onWalletClick: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().height(72.dp).background(TelsaviaColors.white),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Items appear left to right in this order, and each gets weight 1f, so all four share the
        // width equally. Coins calls onWalletClick.
        listOf("Home" to onHomeClick, "Coins" to onWalletClick, "Messages" to onMessagesClick, "Me" to onMyProfileClick)
            .forEach { (label, onClick) ->
                Text(
                    text = label,
                    modifier = Modifier.weight(1f).clickable(onClick = onClick),
                    color = TelsaviaColors.textDark,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }
    }
}

/**
 * Back arrow and centred title, as on the other pages.
 */
@Composable
fun SimpleTopBar(title: String, onBackClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(58.dp).padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The arrow and the trailing spacer both weigh 1f around a 3f title, which keeps the title
        // centred on the screen whatever the arrow's width.
        Text(
            text = "‹",
            modifier = Modifier.weight(1f).clickable(onClick = onBackClick),
            color = TelsaviaColors.textDark,
            fontSize = 40.sp
        )
        Text(
            text = title,
            modifier = Modifier.weight(3f),
            color = TelsaviaColors.textDark,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
fun PrimaryAction(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier is applied first, so its size or alignment wraps the whole pill. Clip
    // before background rounds the fill, and clickable before padding lets the padded area react
    // to taps too.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(TelsaviaColors.primary)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = TelsaviaColors.white, fontWeight = FontWeight.Bold)
    }
}
