/*
 * Builds a scrollable, read-only profile-editing page from Compose composables and hands every tap
 * back to the caller through four no-argument callbacks. EditProfileScreen stacks a tinted hero
 * area, a name-and-badge header, a two-label tab strip and a content column. It passes each child
 * only the callbacks that child wires to clickable modifiers. No state is held: every label, count
 * and info row is a fixed string, so each recomposition draws the same page, and the only
 * remembered value is the scroll position. onBasicInfoClick is shared by three tap targets: the
 * hero's top-right icons, the Information heading and the whole info list.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telsavia.app.ui.theme.TelsaviaColors

@Composable
fun EditProfileScreen(
    onBackClick: () -> Unit,
    onProfilePhotosClick: () -> Unit,
    onPrivateAlbumClick: () -> Unit,
    onBasicInfoClick: () -> Unit
) {
    // verticalScroll measures this column with unbounded height, so it grows as tall as its
    // children and scrolls once that exceeds the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TelsaviaColors.white)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Children appear top to bottom in call order; the hero comes first and has no outer
        // padding, so it sits flush against the top edge.
        EditProfileHero(
            onBackClick = onBackClick,
            onProfilePhotosClick = onProfilePhotosClick,
            onBasicInfoClick = onBasicInfoClick
        )

        EditProfileHeader()
        ProfileTabs()

        EditProfileContent(
            onPrivateAlbumClick = onPrivateAlbumClick,
            onBasicInfoClick = onBasicInfoClick
        )
    }
}

/**
 * The Box layers its children with align, and later children draw over earlier ones, so the back
 * glyph and icons can overlap the centered title. The tint is primary at 18% alpha, and only the
 * bottom corners are rounded, so the area meets the top edge squarely.
 */
@Composable
fun EditProfileHero(
    onBackClick: () -> Unit,
    onProfilePhotosClick: () -> Unit,
    onBasicInfoClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(360.dp)
            .background(
                TelsaviaColors.primary.copy(alpha = 0.18f),
                RoundedCornerShape(
                    bottomStart = 22.dp,
                    bottomEnd = 22.dp
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "Profile Photo",
            color = TelsaviaColors.primary,
            fontSize = 30.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.align(Alignment.Center)
        )

        // Padding comes before clickable, so the tap target covers only the glyph and not the
        // padded margin around it.
        Text(
            text = "‹",
            color = TelsaviaColors.white,
            fontSize = 40.sp,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 18.dp, top = 42.dp)
                .clickable(onClick = onBackClick)
        )

        // Both glyphs live in one Text, so a tap on either fires the same onBasicInfoClick.
        Text(
            text = "↗   ✎",
            color = TelsaviaColors.white,
            fontSize = 26.sp,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 50.dp, end = 20.dp)
                .clickable(onClick = onBasicInfoClick)
        )

        // Five 50dp tiles with 8dp gaps give a strip 5×50 + 4×8 = 282dp wide, starting 28dp in
        // from the bottom-left corner.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 28.dp, bottom = 28.dp)
        ) {
            // Only this first tile reacts to taps; the four thumbnails after it have no handler.
            AddPhotoBox(onClick = onProfilePhotosClick)

            EditPhotoThumb()
            EditPhotoThumb()
            EditPhotoThumb()
            EditPhotoThumb()
        }
    }
}

@Composable
fun AddPhotoBox(
    onClick: () -> Unit
) {
    // Size is applied first, so both the click region and the rounded background are exactly 50dp
    // square.
    Box(
        modifier = Modifier
            .size(50.dp)
            .clickable(onClick = onClick)
            .background(
                color = TelsaviaColors.textDark.copy(alpha = 0.35f),
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "+",
            color = TelsaviaColors.white,
            fontSize = 28.sp
        )
    }
}

/**
 * Uses the same 50dp rounded footprint as AddPhotoBox so the row's tiles line up. It takes no
 * parameters and never reacts to taps.
 */
@Composable
fun EditPhotoThumb() {
    Box(
        modifier = Modifier
            .size(50.dp)
            .background(TelsaviaColors.softGray, RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "🖼",
            fontSize = 22.sp
        )
    }
}

@Composable
fun EditProfileHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp, vertical = 22.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all the width left after the 82dp avatar, so the avatar
        // stays at the right edge however long the name or badge row is.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Sample User 🇵🇰",
                color = TelsaviaColors.textDark,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Each badge is a separate pill 6dp from the next; the strings are fixed, so the
            // counts shown never change.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                ProfileBadge("♂ 33")
                ProfileBadge("△ 0")
                ProfileBadge("☆ 0")
                ProfileBadge("VIP0")
            }
        }

        // The avatar circle uses a literal color rather than one from TelsaviaColors.
        Box(
            modifier = Modifier
                .size(82.dp)
                .background(Color(0xFFFF6BC4), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "👑",
                fontSize = 36.sp
            )
        }
    }
}

@Composable
fun EditProfileContent(
    onPrivateAlbumClick: () -> Unit,
    onBasicInfoClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding follows background, so the rounded tinted card spans the full width and 78dp
        // height while its content is inset 16dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(78.dp)
                .background(Color(0xFFDDF4FF), RoundedCornerShape(14.dp))
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .background(
                            color = TelsaviaColors.primary.copy(alpha = 0.22f),
                            shape = RoundedCornerShape(12.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "⌂",
                        fontSize = 28.sp
                    )
                }

                // The text column starts 14dp after the 54dp icon square and is centered
                // vertically against it by the row.
                Column(
                    modifier = Modifier.padding(start = 14.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Families",
                        color = TelsaviaColors.textDark,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Text(
                        text = "🪙 Earn Coins",
                        color = TelsaviaColors.textBody.copy(alpha = 0.55f),
                        fontSize = 15.sp
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(26.dp))

        // The count and chevron are part of the same string, separated by literal spaces. This
        // Text has no click handler, so onPrivateAlbumClick fires only from the box below.
        Text(
            text = "Private album                                      0  ›",
            color = TelsaviaColors.textDark,
            fontSize = 22.sp
        )

        Spacer(modifier = Modifier.height(16.dp))

        Box(
            modifier = Modifier
                .size(66.dp)
                .clickable(onClick = onPrivateAlbumClick)
                .background(TelsaviaColors.softGray, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "+",
                color = TelsaviaColors.textBody.copy(alpha = 0.28f),
                fontSize = 28.sp
            )
        }

        Spacer(modifier = Modifier.height(28.dp))

        // A 1dp full-width gray Box serves as the divider between the album and information
        // sections.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(TelsaviaColors.softGray)
        )

        Spacer(modifier = Modifier.height(28.dp))

        // The heading is its own tap target, separate from the list below, yet both fire
        // onBasicInfoClick.
        Text(
            text = "Information",
            color = TelsaviaColors.textDark,
            fontSize = 24.sp,
            modifier = Modifier.clickable(onClick = onBasicInfoClick)
        )

        Spacer(modifier = Modifier.height(18.dp))

        Text(
            text = "Test 123",
            color = TelsaviaColors.textBody.copy(alpha = 0.6f),
            fontSize = 20.sp
        )

        Spacer(modifier = Modifier.height(24.dp))

        // Wrapping the list in one clickable Box makes all rows a single tap target. Each InfoRow
        // uses fillMaxWidth, so the Box ends up as wide as the content column.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.clickable(onClick = onBasicInfoClick)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                InfoRow("♙", "ID 100000001")
                InfoRow("▱", "Height 182cm")
                InfoRow("▣", "Weight 82kg")
                InfoRow("▤", "Field Test")
                InfoRow("◖", "Occupation Test")
                InfoRow("🌐", "Nationality Pakistan")
                InfoRow("⌖", "Current Address Pakistan")
                InfoRow("🎂", "Birthday 4/2")
                InfoRow("☆", "Constellation Aries")
                InfoRow("▯", "Registration Time 2026/6/28")
            }
        }

        Spacer(modifier = Modifier.height(36.dp))
    }
}

/**
 * Background comes before padding, so the rounded gray pill includes the 8dp horizontal and 3dp
 * vertical inset around the text.
 */
@Composable
fun ProfileBadge(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .background(TelsaviaColors.softGray, RoundedCornerShape(10.dp))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = TelsaviaColors.textBody,
        fontSize = 13.sp
    )
}

/**
 * Icon and label are separate Texts, so the label starts 12dp after whatever width the icon glyph
 * takes. The 22dp row inset is added to the content column's 28dp, putting icons 50dp from the
 * screen edge.
 */
@Composable
fun InfoRow(icon: String, text: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = icon, color = TelsaviaColors.textBody, fontSize = 18.sp, modifier = Modifier.padding(end = 12.dp))
        Text(text = text, color = TelsaviaColors.textDark, fontSize = 16.sp)
    }
}

/**
 * Selection is shown only by styling: "Profile" is bold at full color and "Moments" is at 50%
 * alpha. Neither label has state or a click handler, so the tabs cannot be switched here.
 */
@Composable
fun ProfileTabs() {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 22.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        Text(text = "Profile", color = TelsaviaColors.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(text = "Moments", color = TelsaviaColors.textBody.copy(alpha = 0.5f), fontSize = 18.sp)
    }
}
